/*
 * Runs VpnReconciliationManager against two in-memory ports. FakeServer answers state calls by its
 * flags. On registerKey it records the call and sets the fingerprint to "fp-" plus the key, which
 * getConfig and later state replies then carry. FakeDevice creates the key "PUB" on first use and
 * stores only a config whose fingerprint equals its own. Together they let the tests walk
 * registration followed by a stored config, a capped registration loop, a rejection turned into a
 * block, and the offline fallback.
 */
package net.norlatro.tunnels.data.vpn

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class VpnReconciliationManagerTest {
    /** A server that knows one key fingerprint and serves a config for it. */
    private class FakeServer : VpnSyncPort {
        var reachable = true
        var keepAskingForKey = false
        var rejectStateWith: String? = null
        var registeredFingerprint: String? = null
        val registrations = mutableListOf<List<String>>()

        /**
         * Replies Ok whatever the flags; the fingerprint stays null until a key is registered.
         */
        override suspend fun getConfig(): VpnCallResult<VpnConfigDto> = VpnCallResult.Ok(
            VpnConfigDto(
                assignedIp = "10.8.0.2", serverPublicKey = "S", serverEndpoint = "server:51820",
                clientKeyFingerprint = registeredFingerprint, configVersion = 3,
            ),
        )

        /**
         * The checks go in this order, so unreachability wins over a rejection, and a rejection
         * over a request for a key.
         */
        override suspend fun getState(keyFingerprint: String?): VpnCallResult<VpnStateDto> = when {
            !reachable -> VpnCallResult.Unreachable("ConnectException")
            rejectStateWith != null -> VpnCallResult.Rejected(403, rejectStateWith!!, "NONE", null, false, null)
            keepAskingForKey -> VpnCallResult.Ok(VpnStateDto(requiredAction = "REGISTER_KEY"))
            else -> VpnCallResult.Ok(VpnStateDto(keyFingerprint = registeredFingerprint, interfaceInSync = true))
        }

        override suspend fun registerKey(publicKey: String, deviceId: String, appVersion: String, platform: String): VpnCallResult<VpnStateDto> {
            registrations += listOf(publicKey, deviceId, appVersion, platform)
            registeredFingerprint = "fp-$publicKey"
            return VpnCallResult.Ok(VpnStateDto())
        }
    }

    private class FakeDevice : VpnLocalStatePort {
        var publicKey: String? = null
        var config: AppliedVpnConfig? = null

        override fun ensureKey(accountTag: String): EnsureKeyResult =
            EnsureKeyResult.Available(publicKey ?: "PUB".also { publicKey = it }, false, null)

        override fun storeConfig(config: VpnConfigDto, localKeyFingerprint: String): String? {
            // Returns an error text on a fingerprint mismatch and null once the config is stored.
            if (config.clientKeyFingerprint != localKeyFingerprint) return "config belongs to a different key"
            this.config = AppliedVpnConfig(
                config.deviceId, config.assignedIp!!, config.serverPublicKey!!, config.serverEndpoint!!,
                "1.1.1.1", null, null, localKeyFingerprint, config.configVersion, null,
            )
            return null
        }

        override fun loadConfig(): AppliedVpnConfig? = config
        override fun appliedConfigVersion(): Long = config?.configVersion ?: 0
        override fun storedPublicKey(): String? = publicKey
        override fun accountTag(): String = "user@example.org"
        override fun deviceId(): String = "device-1"
        override fun clearKey() { publicKey = null }
        /**
         * Uses the same "fp-" scheme as FakeServer, so a config issued for the device's current
         * key passes storeConfig.
         */
        override fun fingerprintOf(publicKeyBase64: String): String = "fp-$publicKeyBase64"
    }

    private val server = FakeServer()
    private val device = FakeDevice()
    private val manager = VpnReconciliationManager(server, device, "1.2.0") {}

    @Test
    fun newDeviceRegistersItsKeyThenStoresTheConfig() = runBlocking {
        val result = manager.reconcile()
        // The recorded arguments are the key, the device id, the manager's version "1.2.0" and the
        // platform "android" that the manager supplies.
        assertEquals(listOf(listOf("PUB", "device-1", "1.2.0", "android")), server.registrations)
        assertEquals(VpnReconcileResult.Synchronized(device.config!!), result)
        assertEquals("fp-PUB", device.config!!.keyFingerprint)
    }

    @Test
    fun registrationsAreCappedAndVerdictsPassThrough() = runBlocking {
        server.keepAskingForKey = true
        assertEquals(VpnReconcileResult.Pending("REGISTRATION_NOT_SETTLING"), manager.reconcile())
        // The manager registers twice, then gives up with Pending.
        assertEquals(2, server.registrations.size)

        server.keepAskingForKey = false
        server.rejectStateWith = "ACCOUNT_DISABLED"
        assertEquals(VpnReconcileResult.Blocked(VpnBlockReason.ACCOUNT_DISABLED), manager.reconcile())
    }

    @Test
    fun offlineFallsBackOnlyToAConfigOfTheCurrentKey() = runBlocking {
        server.reachable = false
        assertEquals(VpnReconcileResult.Unreachable("ConnectException"), manager.reconcile())

        server.reachable = true
        val synced = manager.reconcile()
        server.reachable = false
        assertEquals(synced, manager.reconcile())

        // The new key's fingerprint "fp-OTHER" no longer matches the stored config's "fp-PUB", so
        // there is no offline fallback.
        device.publicKey = "OTHER"
        assertEquals(VpnReconcileResult.Unreachable("ConnectException"), manager.reconcile())
    }
}
