/*
 * Takes TunnelRegistry through a failed start, a healthy start and a stop on Robolectric. With no
 * config stored, refresh records a stop request and an error. Once the device key exists and a
 * config bound to its fingerprint is stored, refresh clears the error and health reads HEALTHY
 * with traffic. sendStop then gives DOWN and no traffic.
 */
package vpn.viewmodel

import android.app.Application
import app.auth.AuthPreferences
import keystore.standin.AndroidKeyStoreStandIn
import net.norlatro.tunnels.data.vpn.AndroidVpnLocalState
import net.norlatro.tunnels.data.vpn.EnsureKeyResult
import net.norlatro.tunnels.data.vpn.TunnelHealth
import net.norlatro.tunnels.data.vpn.VpnConfigDto
import net.norlatro.tunnels.data.vpn.VpnKeyIdentity
import org.amnezia.awg.crypto.KeyPair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TunnelRegistryTest {
    @Test
    fun tunnelComesUpFromTheStoredConfigAndGoesDown() {
        // Installed before AndroidVpnLocalState creates or reads any key.
        AndroidKeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        AuthPreferences.init(context)
        val local = AndroidVpnLocalState(context)

        TunnelRegistry.refresh(context)
        assertTrue(TunnelRegistry.stopRequested)
        assertEquals("Tunnel failed to start: no VPN config stored yet", TunnelRegistry.lastError)

        // The cast fails the test unless ensureKey yields an Available key.
        val publicKey = (local.ensureKey(local.accountTag()) as EnsureKeyResult.Available).publicKey
        val config = VpnConfigDto(
            assignedIp = "10.8.0.2/32", serverPublicKey = KeyPair().publicKey.toBase64(),
            serverEndpoint = "vpn.example.org:51820", dns = "1.1.1.1",
            clientKeyFingerprint = VpnKeyIdentity.fingerprintOf(publicKey), configVersion = 1,
        )
        // The same fingerprint is passed as in clientKeyFingerprint; null means the config was
        // accepted.
        assertNull(local.storeConfig(config, VpnKeyIdentity.fingerprintOf(publicKey)!!))

        TunnelRegistry.refresh(context)
        assertNull(TunnelRegistry.lastError)
        assertEquals(TunnelHealth.HEALTHY, TunnelRegistry.checkHealth(context))
        assertNotNull(TunnelRegistry.trafficSnapshot())

        TunnelRegistry.sendStop(context)
        assertTrue(TunnelRegistry.stopRequested)
        assertEquals(TunnelHealth.DOWN, TunnelRegistry.checkHealth(context))
        assertNull(TunnelRegistry.trafficSnapshot())
    }
}
