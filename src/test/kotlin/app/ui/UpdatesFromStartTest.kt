package app.ui

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfigCache
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.SafeTunnelsApp
import net.norlatro.tunnels.hostedBackend
import net.norlatro.tunnels.shows
import net.norlatro.tunnels.step
import net.norlatro.tunnels.stepUntil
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
import stubs.backend.BackendStandIn

/** App config, the update dialogs and announcements as a user meets them from the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UpdatesFromStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter, so each use fetches the application afresh.
     */
    private val app: SafeTunnelsApp get() = ApplicationProvider.getApplicationContext()
    /**
     * Stays null until start; tearDown closes it only if a test launched one.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun tearDown() {
        scenario?.close()
        // The backend is shared by every test in the class, so its version, availability and
        // announcements return to their defaults here.
        backend.appVersion = "1.2.0"
        backend.configAvailable = true
        backend.announcements = emptyList()
    }

    @Test
    fun configIsCachedAndRestoredAndAMinorUpdateStaysDismissedForItsVersion() {
        backend.appVersion = "1.3.0"
        backend.releaseNotes = "Faster connect"
        backend.downloadUrl = backend.baseUrl + "download/safetunnels-1.3.0.apk"
        start()
        waitFor { has("Update available") }
        val cache = app.getSharedPreferences("app_config_cache", Context.MODE_PRIVATE)
        // The fetched config is written to the "app_config_cache" preferences under the keys
        // "version" and "download_url".
        assertEquals("1.3.0", cache.getString("version", null))
        assertEquals(backend.downloadUrl, cache.getString("download_url", null))
        compose.onNodeWithText("Download update").performScrollTo().performClick()
        // viewedLinks drains the queue, so last() is the most recent ACTION_VIEW link opened.
        assertEquals(backend.downloadUrl, viewedLinks().last())

        // The next start can't reach the config service: the restored config still offers 1.3.0.
        restart { backend.configAvailable = false }
        // The config service is down, so these texts can only come from the cached config.
        waitFor { has("Update available") && has("Faster connect") }
        compose.onNodeWithText("Later").performScrollTo().performClick()
        waitFor { !has("Update available") }

        // The config service is back and still offers 1.3.0. The test name holds that the earlier
        // Later keeps the dialog away for this version.
        restart { backend.configAvailable = true }
        waitFor { has("Connect") }
        // Twenty more steps give the dialog time to appear if it were going to.
        repeat(20) { step() }
        assertFalse(has("Update available"))
    }

    @Test
    fun aMajorVersionBlocksUseWithItsDownload() {
        backend.appVersion = "2.0.0"
        start()
        waitFor { has("A new version is required") }
        // Back is pressed on the activity; the required-update dialog must stay up, which the
        // steps below check.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        repeat(5) { step() }
        assertTrue(has("A new version is required"))
        // A major version offers no Later, so the user cannot dismiss the update.
        assertFalse(has("Later"))
        compose.onNodeWithText("Download update").performClick()
        assertEquals(backend.downloadUrl, viewedLinks().last())
    }

    @Test
    fun anAnnouncementFromTheBackendPostsItsNotification() {
        backend.announcements = listOf(Triple("maint-7", "Maintenance tonight", "Servers restart at 02:00."))
        // The permission is granted before the start, so a missing notification permission cannot
        // hold back the post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        // single() also fails if the announcement posted more than one notification.
        assertEquals("Maintenance tonight", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Closes the program and starts it again: a new process holds nothing in memory and runs the app's onCreate. */
    private fun restart(before: () -> Unit) {
        scenario!!.close()
        // Robolectric keeps the process's statics across scenarios, so the held config is dropped
        // by hand to match a new process.
        AppConfigCache.config = null
        before()
        app.onCreate()
        start()
    }

    /**
     * generateSequence stops at the first null. Each call consumes every queued started activity,
     * including non-view ones.
     */
    private fun viewedLinks(): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString!! }.toList()

    /**
     * substring = true lets a shown text count when it only contains the given text.
     */
    private fun has(text: String) = compose.shows(text, substring = true)

    private fun waitFor(done: () -> Boolean) = compose.stepUntil(done = done)

    private fun step() = compose.step()

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
