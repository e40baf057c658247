/*
 * Turns a server state snapshot or a rejected call into one VpnSyncAction, and decides whether a
 * fetched config replaces the local one. decideFromState runs its checks in a fixed order and
 * returns at the first match: client version, then any server-requested action, then the local
 * key, the key fingerprint and interface sync. decideFromRejection maps each error code directly.
 * No state is shared between calls.
 */
package net.norlatro.tunnels.data.vpn

/**
 * Pure, stateless mapping from server DTOs to [VpnSyncAction]; whether a fetched
 * config should be applied is decided by [shouldApplyConfig].
 */

fun isClientVersionSupported(clientVersion: String, minClientVersion: String?): Boolean {
    if (minClientVersion.isNullOrBlank()) return true
    // Parts that are not numbers count as 0, so "2.1-beta" becomes [2, 0].
    val current = clientVersion.split(".").map { it.toIntOrNull() ?: 0 }
    val minimum = minClientVersion.split(".").map { it.toIntOrNull() ?: 0 }
    // Parts are compared as numbers, missing ones count as 0, and the first differing part
    // decides: "1.10" beats "1.9", and "1.2" equals "1.2.0".
    for (i in 0 until maxOf(current.size, minimum.size)) {
        val c = current.getOrElse(i) { 0 }
        val m = minimum.getOrElse(i) { 0 }
        if (c != m) return c > m
    }
    // Equal versions are supported.
    return true
}

fun decideFromState(
    state: VpnStateDto,
    local: LocalVpnState,
    clientVersion: String,
): VpnSyncAction {
    // This check comes first, so an outdated client gets UpdateRequired even when the server also
    // asks for login.
    if (!isClientVersionSupported(clientVersion, state.minClientVersion)) {
        return VpnSyncAction.UpdateRequired
    }
    // A requiredAction string not listed below matches no branch and falls through to the local
    // key checks.
    state.requiredAction?.let { action ->
        when (action) {
            "LOGIN_REQUIRED" -> return VpnSyncAction.LoginRequired
            "ROTATE_KEY" -> return VpnSyncAction.RegisterKey(state.requiredActionReason ?: "KEY_MISMATCH")
            "REGISTER_KEY" -> return VpnSyncAction.RegisterKey(state.requiredActionReason ?: "NO_KEY")
            "WAIT" -> return if (state.requiredActionReason == "QUOTA_SUSPENDED") {
                // Under WAIT, a QUOTA_SUSPENDED reason becomes a block rather than a wait.
                VpnSyncAction.Blocked(VpnBlockReason.QUOTA_EXCEEDED)
            } else {
                VpnSyncAction.WaitForServer(state.requiredActionReason ?: "RECONCILIATION_PENDING")
            }
            "USER_ACTION_REQUIRED" -> return VpnSyncAction.Blocked(
                when (state.requiredActionReason) {
                    "DEVICE_DISABLED" -> VpnBlockReason.DEVICE_DISABLED
                    "ACCOUNT_DISABLED" -> VpnBlockReason.ACCOUNT_DISABLED
                    "PEER_DISABLED" -> VpnBlockReason.PEER_DISABLED
                    else -> VpnBlockReason.UNKNOWN
                },
            )
        }
    }
    if (!local.hasKey) return VpnSyncAction.RegisterKey("NO_LOCAL_KEY")
    val serverFingerprint = state.keyFingerprint
    // A missing server fingerprint counts as a mismatch; letter case is ignored.
    if (serverFingerprint == null || !serverFingerprint.equals(local.keyFingerprint, ignoreCase = true)) {
        return VpnSyncAction.RegisterKey("LOCAL_KEY_UNKNOWN_TO_SERVER")
    }
    if (!state.interfaceInSync) return VpnSyncAction.WaitForServer("RECONCILIATION_PENDING")
    return VpnSyncAction.Ready
}

/**
 * Unlisted codes become Retry when retryable, otherwise Blocked with UNKNOWN.
 */
fun decideFromRejection(rejection: VpnCallResult.Rejected): VpnSyncAction = when (rejection.code) {
    "TOKEN_EXPIRED" -> VpnSyncAction.Retry(rejection.code)
    "KEY_OWNED_BY_ANOTHER_DEVICE" -> VpnSyncAction.RegisterKey("KEY_OWNED_ELSEWHERE")
    "KEY_REVOKED", "KEY_REGISTRATION_REQUIRED", "DEVICE_NOT_FOUND" ->
        VpnSyncAction.RegisterKey(rejection.code)
    "AUTH_REQUIRED" -> VpnSyncAction.LoginRequired
    "ACCOUNT_DISABLED" -> VpnSyncAction.Blocked(VpnBlockReason.ACCOUNT_DISABLED)
    "DEVICE_DISABLED" -> VpnSyncAction.Blocked(VpnBlockReason.DEVICE_DISABLED)
    "DEVICE_LIMIT_REACHED" -> VpnSyncAction.Blocked(VpnBlockReason.DEVICE_LIMIT_REACHED)
    "VPN_ADDRESS_POOL_EXHAUSTED" -> VpnSyncAction.Blocked(VpnBlockReason.ADDRESS_POOL_EXHAUSTED)
    "CLIENT_VERSION_UNSUPPORTED" -> VpnSyncAction.UpdateRequired
    "QUOTA_SUSPENDED" -> VpnSyncAction.Blocked(VpnBlockReason.QUOTA_EXCEEDED)
    else -> if (rejection.retryable) VpnSyncAction.Retry(rejection.code) else VpnSyncAction.Blocked(VpnBlockReason.UNKNOWN)
}

/**
 * Whether a fetched config should be applied. Two known fingerprints that differ
 * always apply; otherwise the revisions decide.
 */
fun shouldApplyConfig(
    localRevision: Long,
    remoteRevision: Long,
    localFingerprint: String? = null,
    remoteFingerprint: String? = null,
): Boolean = when {
    // Fingerprints that match ignoring case, such as "ab" and "AB", fall back to revisions. Equal
    // revisions (5 and 5) apply, but remote 4 against local 5 does not.
    localFingerprint != null && remoteFingerprint != null &&
        !localFingerprint.equals(remoteFingerprint, ignoreCase = true) -> true
    else -> remoteRevision >= localRevision
}
