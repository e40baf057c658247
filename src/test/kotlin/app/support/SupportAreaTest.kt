package app.support

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.feedback.FeedbackViewModel
import app.feedback.awaitOffMain
import app.feedback.supportDataStore
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import theme.TunnelsTheme

/** A new user sends feedback from the support section: it reaches the backend stand-in and the sheet closes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class SupportAreaTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = BackendStandIn().start()

    @get:Rule(order = 0)
    val setUp = object : ExternalResource() {
        override fun before() {
            // The app's manifest names no ComponentActivity, which the compose rule launches.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            awaitOffMain { app.supportDataStore.edit { it.clear() } }
            System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
            AuthPreferences.init(app)
            AuthPreferences.clear()
            ApiServices.init(app)
            AuthPreferences.save(runBlocking { ApiServices.authApi.deviceLogin(DeviceLoginRequest("device-1")) }.body()!!)
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun tearDown() {
        awaitOffMain { app.supportDataStore.edit { } }
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun feedbackFromTheSectionReachesTheBackendAndTheSheetCloses() {
        compose.setContent { TunnelsTheme(isDark = true) { SupportArea(activity = null, feedbackVm = FeedbackViewModel(app)) } }
        compose.onNodeWithText("Send Feedback").performClick()
        compose.onNodeWithText("Help us improve SafeTunnels").assertExists()
        compose.onNodeWithText("Send").performClick() // empty: nothing is sent
        compose.onNodeWithText("Tell us what's on your mind...").performTextInput("Split tunnelling please")
        compose.onNodeWithText("Send").performClick()
        compose.waitUntil(10_000) { shown("Thank you for helping us improve SafeTunnels \u2764") }
        assertEquals("Split tunnelling please", backend.tickets.single().message)
        compose.waitUntil(10_000) { !shown("Thank you for helping us improve SafeTunnels \u2764") }
    }
}
