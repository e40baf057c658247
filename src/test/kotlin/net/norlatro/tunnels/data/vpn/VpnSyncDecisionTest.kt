/*
 * Checks the pure decision functions: client-version gating, the step chosen from the server's
 * state and the local key, the mapping of rejection codes, and when a fetched config is applied.
 * keyed is a local state with a key, fingerprint "ABC" and cached revision 1.
 */
package net.norlatro.tunnels.data.vpn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VpnSyncDecisionTest {
    private val keyed = LocalVpnState(hasKey = true, keyFingerprint = "ABC", cachedConfigVersion = 1)

    @Test
    fun versionGateComesBeforeTheServersAction() {
        // Versions compare part by part as numbers: 10 beats 9, and "1.2" is below "1.2.1".
        assertTrue(isClientVersionSupported("1.10", "1.9"))
        assertFalse(isClientVersionSupported("1.2", "1.2.1"))
        val state = VpnStateDto(minClientVersion = "2.0", requiredAction = "LOGIN_REQUIRED")
        // The minimum version 2.0 exceeds 1.2.0, so UpdateRequired wins over LOGIN_REQUIRED.
        assertEquals(VpnSyncAction.UpdateRequired, decideFromState(state, keyed, "1.2.0"))
    }

    @Test
    fun serverActionsAndLocalKeyDecideTheStep() {
        assertEquals(VpnSyncAction.LoginRequired, decideFromState(VpnStateDto(requiredAction = "LOGIN_REQUIRED"), keyed, "1.2.0"))
        assertEquals(
            VpnSyncAction.Blocked(VpnBlockReason.QUOTA_EXCEEDED),
            decideFromState(VpnStateDto(requiredAction = "WAIT", requiredActionReason = "QUOTA_SUSPENDED"), keyed, "1.2.0"),
        )
        assertEquals(VpnSyncAction.RegisterKey("NO_LOCAL_KEY"), decideFromState(VpnStateDto(), keyed.copy(hasKey = false), "1.2.0"))
        assertEquals(VpnSyncAction.RegisterKey("LOCAL_KEY_UNKNOWN_TO_SERVER"), decideFromState(VpnStateDto(keyFingerprint = "XYZ"), keyed, "1.2.0"))
        // "abc" matches "ABC", so fingerprints compare without case; a match without
        // interfaceInSync waits for the server.
        assertEquals(VpnSyncAction.WaitForServer("RECONCILIATION_PENDING"), decideFromState(VpnStateDto(keyFingerprint = "abc"), keyed, "1.2.0"))
        assertEquals(VpnSyncAction.Ready, decideFromState(VpnStateDto(keyFingerprint = "abc", interfaceInSync = true), keyed, "1.2.0"))
    }

    @Test
    fun rejectionsMapToActions() {
        fun rejected(code: String, retryable: Boolean = false) = VpnCallResult.Rejected(400, code, "", null, retryable, null)
        assertEquals(VpnSyncAction.Retry("TOKEN_EXPIRED"), decideFromRejection(rejected("TOKEN_EXPIRED")))
        assertEquals(VpnSyncAction.Blocked(VpnBlockReason.DEVICE_LIMIT_REACHED), decideFromRejection(rejected("DEVICE_LIMIT_REACHED")))
        // For an unknown code, the retryable flag alone picks Retry or Blocked(UNKNOWN).
        assertEquals(VpnSyncAction.Retry("OTHER"), decideFromRejection(rejected("OTHER", retryable = true)))
        assertEquals(VpnSyncAction.Blocked(VpnBlockReason.UNKNOWN), decideFromRejection(rejected("OTHER")))
    }

    @Test
    fun configIsAppliedOnNewRevisionOrOtherKey() {
        assertTrue(shouldApplyConfig(localRevision = 2, remoteRevision = 3))
        assertFalse(shouldApplyConfig(localRevision = 5, remoteRevision = 3))
        // With fingerprints given, a different key forces the config to be applied even at an
        // older revision; keys that differ only in case do not.
        assertTrue(shouldApplyConfig(5, 3, "aa", "bb"))
        assertFalse(shouldApplyConfig(5, 3, "aa", "AA"))
    }
}
