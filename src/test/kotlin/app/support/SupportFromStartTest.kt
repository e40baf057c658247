/*
 * Launches MainActivity under Robolectric against a backend hosted once for the class, and walks
 * the Profile tab's support jobs as a user would. The first test sends one message clipped to 1000
 * characters, then meets the rate limit, a 503 while the ticket service is off, and a 401 after
 * the backend clock moves 31 days; only the first message may become a ticket. The second test
 * seeds the support DataStore so the next connection is the third, connects, then follows Rate Now
 * to the store page and Share with Friends to a chooser. Because both tests share the backend,
 * every change made to it is undone before the test ends.
 */
package app.support

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.feedback.SupportPreferences
import app.feedback.awaitOffMain
import app.feedback.supportDataStore
import app.ui.FreshDataStores
import app.ui.FromStart
import kotlinx.coroutines.flow.first
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.VpnServiceHost
import net.norlatro.tunnels.dropViewModelFactory
import net.norlatro.tunnels.hostedBackend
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

/** The Profile tab's support jobs as a new user meets them, from MainActivity's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SupportFromStartTest {
    /**
     * Runs outermost, so its setup is in place before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val stores = FreshDataStores()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy because compose.activity exists only after the compose rule has launched the activity.
     */
    private val services by lazy { VpnServiceHost(compose.activity.application) }
    /**
     * Each step moves the Compose clock 100 ms and then lets the service host run, so timed UI and
     * service starts advance together.
     */
    private val steps = FromStart(compose) { compose.mainClock.advanceTimeBy(100); services.run() }
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val keys = SupportPreferences.PreferenceKeys
    /**
     * One day is 86,400,000 ms. 31 × day is 2,678,400,000, which is past Int's range, so this
     * value is Long.
     */
    private val day = 24 * 60 * 60 * 1000L

    @After
    fun tearDown() {
        services.clear()
        dropViewModelFactory()
    }

    @Test
    fun feedbackIsSentThenRateLimitedThenFailsWhileTheServiceIsDownThenRefusedOnceTheSessionLapses() {
        steps.openTab(2, "Log out")
        compose.onNodeWithText("Send Feedback").performScrollTo().performClick()
        steps.waitFor { steps.has("Help us improve SafeTunnels") }
        compose.onNodeWithText("Send").performClick() // empty: nothing is sent
        // 1005 characters go in, but the counter stops at 1000 and the ticket holds exactly 1000,
        // so the extra 5 are dropped.
        compose.onNode(hasSetTextAction()).performTextInput("x".repeat(1005))
        steps.waitFor { steps.has("1000 / 1000") }
        compose.onNodeWithText("Send").performClick()
        steps.waitFor { steps.has("Thank you for helping us improve SafeTunnels \u2764") }
        assertEquals("x".repeat(1000), backend.tickets.single().message)
        // Waiting for both texts to disappear keeps the next send from acting on this dialog.
        steps.waitFor { !steps.has("Help us improve SafeTunnels") && !steps.has("Thank you for helping us improve SafeTunnels \u2764") }

        send("A second thought")
        steps.waitFor { steps.has("You've sent a few messages already \u2014 try again in a bit.") }
        compose.onNodeWithText("Cancel").performClick()

        backend.feedbackAvailable = false // the ticket service is down: 503
        send("Anyone there?")
        steps.waitFor { steps.has("Couldn't send feedback. Check your connection and try again.") }
        compose.onNodeWithText("Cancel").performClick()
        backend.feedbackAvailable = true

        // A month on, the session and its refresh token have both lapsed: the server answers 401.
        backend.advanceClock(31 * day)
        // The finally block puts the clock back even if the wait fails, because the backend
        // outlives this test.
        try {
            send("Still there?")
            steps.waitFor { steps.has("Your session has expired. Please sign in again to send feedback.") }
        } finally {
            backend.advanceClock(-31 * day)
        }
        // The rate limit, the 503 and the 401 each left the ticket count at one.
        assertEquals(1, backend.tickets.size)
    }

    @Test
    fun theRatePromptComesAfterTheThirdConnectionThenReviewFallsBackToTheStoreAndShareOpensTheChooser() {
        // Stores an install time 5 days back and 2 connections, so the connection made below is
        // the third.
        awaitOffMain {
            app.supportDataStore.edit {
                it[keys.installTimestampKey] = System.currentTimeMillis() - 5 * day
                it[keys.successfulConnectionsKey] = 2
            }
        }
        steps.openTab(2, "Log out")
        // Ten steps give the prompt a chance to appear; with only two connections it must not.
        repeat(10) { steps.step() }
        assertFalse(steps.has("\u2764 Enjoying SafeTunnels?"))

        steps.openTab(0, "Connect")
        ShadowVpnService.setPrepareResult(null) // Android's VPN consent is held already (ConnectFromStartTest asks for it)
        compose.onNodeWithText("Connect").performClick()
        steps.waitFor { steps.has("I understand and agree to this use of the VPN Service") }
        compose.onNodeWithText("I understand and agree to this use of the VPN Service").performClick()
        steps.step()
        compose.onNodeWithText("Continue").performClick()
        steps.waitFor { steps.has("Connection Secure") }
        // Waits for the third connection to be stored before returning to Profile, where the
        // prompt is shown.
        steps.waitFor { stored(keys.successfulConnectionsKey) == 3 }

        steps.openTab(2, "\u2764 Enjoying SafeTunnels?")
        compose.onNodeWithText("\u2605 Rate Now").performClick()
        // No Play Store here: Play's review request fails and the store page opens instead.
        val store = nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${compose.activity.packageName}", store.dataString)
        // The decision is stored as "rated" even though only the store page opened.
        steps.waitFor { stored(keys.reviewDecisionKey) == "rated" }
        assertFalse(steps.has("\u2764 Enjoying SafeTunnels?"))

        compose.onNodeWithText("Share with Friends").performScrollTo().performClick()
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs API 33, so the deprecated untyped one is
        // used.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=${compose.activity.packageName}"))
    }

    /**
     * Opens the dialog, types the text and taps Send without waiting; each caller waits for the
     * outcome it expects.
     */
    private fun send(text: String) {
        compose.onNodeWithText("Send Feedback").performScrollTo().performClick()
        steps.waitFor { steps.has("Help us improve SafeTunnels") }
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithText("Send").performClick()
    }

    private fun <T> stored(key: Preferences.Key<T>): T? =
        awaitOffMain { app.supportDataStore.data.first()[key] }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes each intent it returns, so intents with no action are
        // skipped and dropped until one with an action appears.
        steps.waitFor { intent = shadowOf(compose.activity).nextStartedActivity?.takeIf { it.action != null }; intent != null }
        return intent!!
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
