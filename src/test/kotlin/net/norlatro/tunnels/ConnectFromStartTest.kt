/*
 * Starts MainActivity, walks the VPN consent flow to connect, and checks the foreground
 * notification's icon and the public key the backend stored. It then toggles browser routing,
 * disconnects, and finally disables the account to see the next connect refused. Robolectric does
 * not run the VPN service, so every waitFor and step passes services::run as the after-step hook.
 * That carries out, between frames, each start and stop the app asked for. tearDown clears the
 * tunnels, the service and the consent so the next test starts fresh.
 */
package net.norlatro.tunnels

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import device.identity.DeviceIdentity
import net.norlatro.tunnels.data.vpn.AndroidVpnLocalState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelLog

/** Home's VPN jobs as a user meets them after the start, with the host running the VPN service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ConnectFromStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy because compose.activity exists only once the compose rule has launched the activity.
     */
    private val services by lazy { VpnServiceHost(compose.activity.application) }

    @After
    fun tearDown() {
        services.clear()
    }

    @Test
    fun connectBrowserToggleDisconnectAndABlockedReconnect() {
        // Android asks for the VPN consent until the user has given it once.
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        // Waits through the app's start until Home offers Connect.
        waitFor { has("Connect") }
        compose.onNodeWithText("Connect").performClick()
        waitFor { has("I understand and agree to this use of the VPN Service") }
        compose.onNodeWithText("I understand and agree to this use of the VPN Service").performClick()
        // One step lets the agreement's click settle before Continue is clicked.
        step()
        compose.onNodeWithText("Continue").performClick()
        var consent: Intent? = null
        waitFor {
            // Each round takes one activity started for a result. Anything other than the VPN
            // consent intent is consumed and skipped.
            consent = shadowOf(compose.activity).nextStartedActivityForResult?.intent?.takeIf { it.action == "android.net.VpnService" }
            consent != null
        }
        // A null prepare result means consent is already given, so later prepare calls ask for
        // nothing.
        ShadowVpnService.setPrepareResult(null)
        // Delivers RESULT_OK for the consent intent, as if the user accepted the system dialog.
        shadowOf(compose.activity).receiveResult(consent!!, Activity.RESULT_OK, null)

        waitFor { has("Connection Secure") }
        assertTrue(has("Session time remaining"))
        // The service controller is non-null here because services.run built it when the app
        // started the service.
        val notification = shadowOf(services.service!!.get()).lastForegroundNotification
        assertEquals(R.drawable.ic_notification_vpn, notification.smallIcon.resId)
        // The key the app stored locally must be the one it registered with the backend for this
        // device.
        assertEquals(AndroidVpnLocalState(compose.activity).storedPublicKey(), backend.account(deviceId())!!.publicKey)

        compose.onNode(isToggleable()).performClick()
        // A second "is now UP" line shows the tunnel came up again after the toggle.
        waitFor { has("Connection Secure") && TunnelLog.statusFlow.value.count { "is now UP" in it } == 2 }
        assertTrue(compose.activity.getSharedPreferences("vpn_settings", 0).getBoolean("browser_through_vpn", false))

        compose.onNodeWithText("Disconnect").performClick()
        waitFor { has("Not Connected") }
        // isRunning turns false once the host has destroyed the service the app stopped.
        assertFalse(SafeTunnelsVpnService.isRunning)

        // The backend now refuses this device, so the next Connect must fail with the
        // disabled-account message and start no service.
        backend.setAccountActive(deviceId(), false)
        compose.onNodeWithText("Connect").performClick()
        waitFor { has("VPN unavailable — your account has been disabled. Contact support.") }
        assertFalse(SafeTunnelsVpnService.isRunning)
    }

    private fun deviceId() = DeviceIdentity.getDeviceId(compose.activity)

    private fun has(text: String) = compose.shows(text)

    private fun waitFor(done: () -> Boolean) = compose.stepUntil(services::run, done)

    private fun step() = compose.step(services::run)

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
