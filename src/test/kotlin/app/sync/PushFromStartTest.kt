/*
 * Calls startProcess before each test, launches MainActivity through ActivityScenario, and hands
 * tokens and push messages straight to the messaging service. It then checks the requests the
 * class-wide backend received and the lines TunnelLog recorded. The first test follows a push
 * naming one resource, a Resume sync after a trip to the background, and the push token's posting
 * and deletion along with the session. The second checks that a subscription-expired push triggers
 * a refresh but posts notification 2001 only while the VPN service runs. Each step pumps Compose
 * and then lets VpnServiceHost start or stop the service.
 */
package app.sync

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import device.identity.DeviceIdentity
import java.time.Duration
import java.time.Instant
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.SafeTunnelsVpnService
import net.norlatro.tunnels.VpnServiceHost
import net.norlatro.tunnels.hostedBackend
import net.norlatro.tunnels.shows
import net.norlatro.tunnels.openTab
import net.norlatro.tunnels.startProcess
import net.norlatro.tunnels.step
import net.norlatro.tunnels.stepUntil
import net.norlatro.tunnels.notifications.SafeTunnelsFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelLog

/** Push messages, push tokens and the sync engine as they run in the started program, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PushFromStartTest {
    /**
     * This rule launches no activity. Each test launches MainActivity itself, which lets the first
     * test deliver a token before the activity starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val services by lazy { VpnServiceHost(app) }
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Built and created once per test, on first use. Tests call onNewToken and onMessageReceived
     * on it directly.
     */
    private val messaging by lazy { Robolectric.buildService(SafeTunnelsFirebaseMessagingService::class.java).create().get() }

    @After
    fun tearDown() {
        // The first test makes this account premium, and the backend is shared by the class, so
        // the plan goes back to free with no expiry.
        backend.setSubscription(DeviceIdentity.getDeviceId(app), "free", null)
        services.clear()
        scenario.close()
        // ProcessLifecycleOwner outlives the test: its delayed stop ends the foreground loop.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @Before
    fun processStart() {
        // Emptied so that logHas and the request checks see only this test's lines and calls.
        TunnelLog.statusFlow.value = emptyList()
        backend.requests.clear()
        startProcess()
    }

    @Test
    fun aResourcePushSyncsTheChangedResourceResumeSyncsAndTheTokenFollowsTheSession() {
        // Delivered while signed out and before launch; the assertion below checks that no token
        // was posted at that point.
        messaging.onNewToken("token-0")
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { has("Connect") }
        settle()
        assertFalse("a token went out while signed out", "POST api/device/push-token" in backend.requests)
        // Nothing was cached yet: the stale-data provider (forcedStaleKeys) forced both cached resources.
        assertTrue(logHas("Sync start: reason=ColdStart forcedStale=[subscription, profile]"))

        // Only the subscription changes on the backend; a push names it.
        val account = backend.account(DeviceIdentity.getDeviceId(app))!!
        account.plan = "premium"
        account.planExpiresAt = Instant.now().plusSeconds(30L * 86_400)
        // Only the subscription's version rises, so the push's sync should fetch the subscription
        // and skip the profile.
        account.versions["subscription"] = account.versions["subscription"]!! + 1
        openTab(2)
        waitFor { has("Log out") }
        // Cleared so the request checks below cover only the push's sync.
        backend.requests.clear()
        // The correlationId carries through into the sync's log line checked below.
        messaging.onMessageReceived(RemoteMessage.Builder("server@fcm.googleapis.com").addData("resource", "subscription").addData("correlationId", "c0ffee").build())
        waitFor { has("Premium is active") }
        settle()
        assertTrue(logHas("Sync start: reason=Push forcedStale=[] correlationId=c0ffee"))
        assertTrue(backend.requests.toString(), "GET api/sync/manifest" in backend.requests && "GET api/subscription" in backend.requests)
        assertFalse(backend.requests.toString(), "GET api/user/profile" in backend.requests)

        // Back to the foreground: a Resume sync brings the renamed profile.
        account.fullName = "Renamed Elsewhere"
        account.versions["profile"] = account.versions["profile"]!! + 1
        // Moving to CREATED and back to RESUMED takes the app to the background and returns it,
        // which the test expects to start a foreground refresh.
        scenario.moveToState(Lifecycle.State.CREATED)
        repeat(10) { step() }
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor { has("Renamed Elsewhere") }
        assertTrue(logHas("Foreground refresh cycle starting (trigger=app foregrounded"))

        // A new token is posted once; sign-out deletes it.
        messaging.onNewToken("token-1")
        waitFor { logHas("backend registration succeeded") }
        assertEquals(setOf("token-1"), account.pushTokens)
        // Delivering the same token again must not post a second time, so the count stays at one.
        messaging.onNewToken("token-1")
        settle()
        assertEquals(1, backend.requests.count { it == "POST api/device/push-token" })
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        waitFor { "DELETE api/device/push-token" in backend.requests }
        assertTrue(account.pushTokens.isEmpty())
    }

    @Test
    fun anExpiredSubscriptionPushRefreshesAndNotifiesOnlyWhileTheVpnRuns() {
        // POST_NOTIFICATIONS is a runtime permission from API 33, so it must be granted for the
        // notification to be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { has("Connect") }
        settle()
        // The same expired message is sent twice: once with the VPN off, and once with it running.
        val expired = RemoteMessage.Builder("server@fcm.googleapis.com").addData("type", "subscription_expired")
            .addData("visible", "true").addData("title", "Premium ended").addData("body", "Your plan is Free again.").build()

        backend.requests.clear()
        messaging.onMessageReceived(expired)
        waitFor { logHas("Push-triggered refresh cycle END") }
        assertTrue(backend.requests.toString(), "GET api/user/profile" in backend.requests && "GET api/sync/manifest" in backend.requests)
        // With the VPN off, the refresh still runs but notification 2001 is not posted.
        assertNull(notifications.getNotification(2001))

        // The VPN consent was given before (ConnectFromStartTest runs that dialog).
        ShadowVpnService.setPrepareResult(null)
        compose.onNodeWithText("Connect").performClick()
        waitFor { has("I understand and agree to this use of the VPN Service") }
        compose.onNodeWithText("I understand and agree to this use of the VPN Service").performClick()
        step()
        compose.onNodeWithText("Continue").performClick()
        // Waits for the service flag as well as the screen, because the notification depends on
        // the service running.
        waitFor { has("Connection Secure") && SafeTunnelsVpnService.isRunning }
        messaging.onMessageReceived(expired)
        waitFor { notifications.getNotification(2001) != null }
        assertEquals("safetunnels_billing", notifications.getNotification(2001).channelId)
    }

    private fun openTab(index: Int) = compose.openTab(index)

    private fun has(text: String) = compose.shows(text)

    /**
     * Matches a substring against any line of the status log.
     */
    private fun logHas(text: String) = TunnelLog.statusFlow.value.any { text in it }

    /** Lets the start's own syncs and calls finish. */
    private fun settle() = repeat(20) { step() }

    /**
     * Steps, letting the service host run each time, until done holds.
     */
    private fun waitFor(done: () -> Boolean) = compose.stepUntil(services::run, done)

    /** A step; then the host starts and stops the VPN service as the app asks. */
    private fun step() = compose.step(services::run)

    /**
     * Hosted once for the class and shared by both tests, which is why tearDown resets the
     * subscription.
     */
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
