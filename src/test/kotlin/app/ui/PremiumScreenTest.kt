package app.ui

import activation.ActivationKind
import activation.ActivationViewModel
import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.auth.AuthRepository
import app.auth.ProfileCache
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import vpn.viewmodel.TunnelLog

/** The Profile tab as a user meets it, against the backend and store stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class PremiumScreenTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val backend = BackendStandIn().start()

    // The app's manifest names no ComponentActivity, which the compose rule launches.
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private var logouts = 0
    private val launched = mutableListOf<Pair<String, ActivationKind>>()

    @Before
    fun setUp() {
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        TunnelLog.init(app)
        AuthPreferences.init(app)
        ApiServices.init(app)
        ProfileCache.init(app)
        Purchases.configure(PurchasesConfiguration.Builder(app, "test").build())
        AuthPreferences.save(runBlocking { ApiServices.authApi.deviceLogin(DeviceLoginRequest("device-1")) }.body()!!)
        runBlocking { AuthRepository.updateProfile("Ann") }.getOrThrow()
        runBlocking { ProfileCache.refresh() }
        // The activity's default factory keeps the first test's Application (a static), so the
        // view models come from a store of this test's own.
        val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory = ViewModelProvider.AndroidViewModelFactory(app)
        }
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                TunnelsTheme(isDark = true) {
                    PremiumScreen(
                        false, {}, null, { logouts++ },
                        { offering, kind -> launched += offering.identifier to kind },
                        ActivationViewModel(app), true, {},
                    )
                }
            }
        }
    }

    /** The store and the view models answer through the main looper, which the compose rule leaves paused. */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    @Test
    fun showsTheBackendProfileAndCopiesTheAccountKey() {
        val key = backend.account("device-1")!!.id
        compose.onNodeWithText("Ann").assertExists()
        compose.onNodeWithText(key).performScrollTo()
        compose.onNodeWithText("Copy").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(key, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun deleteIsConfirmedThenTheAccountGoesAndTheAppLogsOut() {
        compose.onNodeWithText("Delete account").performScrollTo().performClick()
        compose.onNodeWithText("Delete account?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        waitFor { logouts == 1 }
        assertNull(backend.account("device-1"))
    }

}
