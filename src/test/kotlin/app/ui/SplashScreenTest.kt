package app.ui

import android.app.Application
import android.content.ComponentName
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
class SplashScreenTest {
    // The app's manifest names no ComponentActivity, which the compose rule launches.
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun failedSplashShowsMessageRetryAndSkip() {
        var retries = 0
        var skips = 0
        compose.setContent {
            TunnelsTheme(isDark = true) {
                SplashScreen(
                    errorMessage = "Server unreachable",
                    showRetry = true,
                    onRetry = { retries++ },
                    onSkipAndContinue = { skips++ },
                    skipButtonLabel = "Skip and download in app",
                    loadingCompletedSteps = 1,
                    failedStep = 1,
                )
            }
        }
        compose.onNodeWithText("Server unreachable").assertExists()
        compose.onNodeWithText("Try Again").performClick()
        compose.onNodeWithText("Skip and download in app").performClick()
        assertEquals(1, retries)
        assertEquals(1, skips)
    }
}
