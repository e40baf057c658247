package net.norlatro.tunnels

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.auth.ApiServices
import app.auth2.DeviceAuthViewModel
import keystore.standin.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** With the backend down: the error splash with Retry; after one retry also the skip, which goes on to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartFailureTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun failedStartOffersRetryThenSkip() {
        waitForText("Failed to connect. Please check your connection.")
        waitForText("Connection Failed")
        compose.onNodeWithText("Skip and download in app").assertDoesNotExist()
        compose.onNodeWithText("Try Again").performClick()
        waitForText("Skip and download in app")
        compose.onNodeWithText("Skip and download in app").performClick()
        waitForText("Connect")
        // The skip starts the count afresh: a later failed start offers Retry before the skip again.
        assertEquals(0, ViewModelProvider(compose.activity)[DeviceAuthViewModel::class.java].uiState.value.retryCount)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun host() {
            AndroidKeyStoreStandIn.install()
            // A loopback port where nothing listens: the stand-in is started, then stopped.
            val down = BackendStandIn().start()
            System.setProperty(ApiServices.BASE_URL_PROPERTY, down.baseUrl)
            down.stop()
        }
    }
}
