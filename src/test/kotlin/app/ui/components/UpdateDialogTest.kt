package app.ui.components

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.config.AppConfigCache
import app.ui.callbacks.UpdateDismissAction
import app.ui.callbacks.versionCheck
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
import vpn.viewmodel.UpdateCheckResult

/** The update check as the main screen runs it, against the backend stand-in (the app is 1.2.0). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
@OptIn(ExperimentalTestApi::class)
class UpdateDialogTest {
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

    private val backend = BackendStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var checks by mutableIntStateOf(0)
    private var dismiss: UpdateDismissAction? = null

    @Before
    fun setUp() {
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        AuthPreferences.init(app)
        ApiServices.init(app)
        AppConfigCache.prefs = app.getSharedPreferences("app_config_cache", Context.MODE_PRIVATE)
        AppConfigCache.config = null
        backend.releaseNotes = "Faster connect: half the handshake time\nSecurity fixes"
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    /** VpnScreen's update part: the check once per entry, then the dialog with its dismiss action. */
    @Composable
    private fun MainScreenUpdate() {
        val context = LocalContext.current
        val updateInfoState = remember { mutableStateOf<UpdateCheckResult>(UpdateCheckResult.UpToDate) }
        val showUpdateDialogState = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            versionCheck(context, updateInfoState, showUpdateDialogState)
            checks++
        }
        val info = updateInfoState.value
        if (showUpdateDialogState.value && info is UpdateCheckResult.UpdateAvailable) {
            dismiss = UpdateDismissAction(info, showUpdateDialogState)
            UpdateDialog(info.newVersion, info.downloadUrl, info.isMajor, info.releaseNotes, dismiss!!)
        }
    }

    @Test
    fun aMinorUpdateShowsAndOnceDismissedStaysAwayForThatVersion() {
        backend.appVersion = "1.3.0"
        var entry by mutableIntStateOf(0)
        compose.setContent { TunnelsTheme(isDark = true) { key(entry) { MainScreenUpdate() } } }

        compose.waitUntilExactlyOneExists(androidx.compose.ui.test.hasText("Update available"), 5_000)
        compose.onNodeWithText("1.2.0").assertExists()
        compose.onNodeWithText("1.3.0").assertExists()
        compose.onNodeWithText("Faster connect").assertExists()
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Update available").assertDoesNotExist()

        // The main screen is entered again: the check runs, and the dismissed version stays away.
        compose.runOnIdle { entry++ }
        compose.waitUntil(5_000) { compose.runOnIdle { checks } == 2 }
        compose.onNodeWithText("Update available").assertDoesNotExist()
    }

    @Test
    fun aMajorUpdateBlocksWithItsDownloadAndCannotBeDismissed() {
        backend.appVersion = "2.0.0"
        backend.downloadUrl = backend.baseUrl + "download/safetunnels-2.0.0.apk"
        compose.setContent { TunnelsTheme(isDark = true) { MainScreenUpdate() } }

        compose.waitUntilExactlyOneExists(androidx.compose.ui.test.hasText("A new version is required"), 5_000)
        compose.onNodeWithText("half the handshake time").assertExists()
        compose.onNodeWithText("Later").assertDoesNotExist()
        // The dismiss the main screen hands over (back, a tap outside) leaves it in place.
        compose.runOnIdle { dismiss!!() }
        compose.onNodeWithText("A new version is required").assertExists()

        compose.onNodeWithText("Download update").performClick()
        assertEquals(backend.downloadUrl, shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun theDisclosureContinuesOnlyOnceChecked() {
        var accepted = 0
        compose.setContent { TunnelsTheme(isDark = true) { VpnDisclosureDialog(onDismiss = {}, onAccept = { accepted++ }) } }

        compose.onNodeWithText("Continue").performScrollTo().performClick()
        assertEquals(0, accepted)
        compose.onNodeWithText("I understand and agree to this use of the VPN Service").performScrollTo().performClick()
        compose.onNodeWithText("Continue").performScrollTo().performClick()
        assertEquals(1, accepted)
    }
}
