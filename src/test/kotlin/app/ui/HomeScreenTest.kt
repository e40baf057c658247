/*
 * Renders HomeScreen on its own under the dark theme, with fixed inputs for a connected, free,
 * non-premium session, and checks the texts it derives from them before clicking Disconnect. The
 * first rule registers ComponentActivity with Robolectric's package manager. The compose rule,
 * ordered after it, then launches that activity and hosts the content.
 */
package app.ui

import android.app.Application
import android.content.ComponentName
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.TunnelsTheme

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class HomeScreenTest {
    // The app's manifest names no ComponentActivity, which the compose rule launches.
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        // Order 0 makes this run before the compose rule at order 1 launches its activity;
        // reversed, the launch would not find the activity.
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun connectedHomeShowsTimeLeftTrafficAndDisconnect() {
        // Counts onToggle calls, so the test can check that one click toggles exactly once.
        var toggles = 0
        compose.setContent {
            TunnelsTheme(isDark = true) {
                HomeScreen(
                    isConnected = true, statusText = "Connection Secure",
                    establishedAt = SystemClock.elapsedRealtime() - 65_000, serverName = "10.66.0.1",
                    onToggle = { toggles++ }, onHelp = {}, onOpenPremium = {}, onOpenApps = {}, canToggle = true,
                    message = null, hasWarning = false, onReconnect = {}, quotaResetAt = null, reconnecting = false,
                    bytesIn = 1_536, bytesOut = 512, adFree = false, isPremium = false, sessionSecondsLeft = 535,
                )
            }
        }
        compose.onNodeWithText("Connection Secure").assertExists()
        // sessionSecondsLeft is 535, which is 8 minutes and 55 seconds. The expected text follows
        // that value, not the 65 seconds since establishedAt, which would read 00:01:05.
        compose.onNodeWithText("00:08:55").assertExists()
        compose.onNodeWithText("Session time remaining").assertExists()
        // bytesIn is 1,536, which is 1.5 × 1,024, so the download figure is expected as 1.5.
        compose.onNodeWithText("1.5").assertExists()
        compose.onNodeWithText("Download").assertExists()
        // isPremium and adFree are both false, so the premium offer is expected on Home.
        compose.onNodeWithText("Go Premium").assertExists()
        compose.onNodeWithText("Disconnect").performClick()
        assertEquals(1, toggles)
    }
}
