package app.config

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.appconfig.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import subscription.sync.AnnouncementFetcher
import subscription.sync.NotificationHelper

/** The splash's config and announcements steps against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigTest {
    private val backend = BackendStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        AuthPreferences.init(app)
        ApiServices.init(app)
        restoreAsSafeTunnelsAppDoes()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    /** SafeTunnelsApp.onCreate's restore of the cached config. */
    private fun restoreAsSafeTunnelsAppDoes() {
        app.getSharedPreferences("app_config_cache", Context.MODE_PRIVATE).let {
            AppConfigCache.prefs = it
            AppConfigCache.config = it.getString("version", null)?.let { v ->
                AppConfig(
                    adsEnabled = it.getBoolean("ads_enabled", true),
                    version = v,
                    appsVersion = it.getString("apps_version", "") ?: "",
                    downloadUrl = it.getString("download_url", "") ?: "",
                    releaseNotes = it.getString("release_notes", null),
                )
            }
        }
    }

    @Test
    fun theConfigSurvivesARestart() {
        backend.appVersion = "1.4.0"
        backend.releaseNotes = "Faster connect"
        val loaded = runBlocking { AppConfigCache.load() }!!
        assertEquals("1.4.0", loaded.version)

        // The next start is offline: the restored config is there, and a failed load keeps it.
        backend.stop()
        AppConfigCache.config = null
        restoreAsSafeTunnelsAppDoes()
        assertEquals(loaded, AppConfigCache.getCachedConfig())
        assertEquals(loaded, runBlocking { AppConfigCache.load() })
    }

    @Test
    fun anAnnouncementPostsItsNotification() {
        backend.announcements = listOf(Triple("maint-1", "Maintenance tonight", "Servers restart at 02:00."))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // The splash's announcements step.
        val announcements = runBlocking { AnnouncementFetcher.fetch() }.getOrThrow()
        NotificationHelper.show(app, announcements)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Maintenance tonight", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationHelper.CHANNEL_ID, posted.channelId)
    }
}
