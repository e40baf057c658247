package app.ui.callbacks

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.auth2.DeviceAuthViewModel
import app.auth2.DeviceAuthStatus
import app.sync.PreferencesHolder
import app.sync.SecondaryPreferencesHolder
import device.identity.DeviceIdentity
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.auth.RegisterPushTokenRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import net.norlatro.tunnels.hostedBackend
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelLog
import java.time.Duration

/** Log out from a started app (SafeTunnelsApp, the start-up view model) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Each of up to 600 rounds advances the main looper by 50 ms and then checks the condition. It
     * also sleeps 10 ms of real time so background threads can deliver their replies. It returns
     * at the first true check and fails after about 30 s of looper time.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun logoutUnregistersThePushTokenWhileSignedInClearsTheStoresAndStartsAgain() {
        // Nothing else is called before the wait, so the start runs from the view model's
        // construction.
        val session = DeviceAuthViewModel(app)
        waitFor("the first start") { session.uiState.value.appStartState == DeviceAuthStatus.READY }
        val account = backend.account(DeviceIdentity.getDeviceId(app))!!
        // A push token the backend holds for this session, as FCM would have registered it.
        runBlocking { ApiServices.deviceApi.registerPushToken(RegisterPushTokenRequest("fcm-token-1")) }
        assertEquals(setOf("fcm-token-1"), account.pushTokens)
        // Three named preference files plus the two holders' preferences. Logout must empty every
        // one of them.
        val stores = listOf("push_token_store", "profile_cache", "subscription_cache").map { app.getSharedPreferences(it, Context.MODE_PRIVATE) } +
            PreferencesHolder.prefs + SecondaryPreferencesHolder.prefs
        // Records the token as the app's push code would, so logout has a registered token to
        // unregister.
        app.getSharedPreferences("push_token_store", Context.MODE_PRIVATE).edit().putString("last_registered_token", "fcm-token-1").commit()
        stores.forEach { it.edit().putBoolean("marker", true).commit() }
        val before = AuthPreferences.getToken()

        LogoutAction(session).invoke()
        // Both conditions are needed: a token that differs from the old one, and the view model
        // back at READY after its new start.
        waitFor("the new start") {
            AuthPreferences.getToken().let { it != null && it != before } && session.uiState.value.appStartState == DeviceAuthStatus.READY
        }

        // The DELETE api/device/push-token went out with a valid token: the backend dropped it.
        assertTrue(account.pushTokens.isEmpty())
        stores.forEach { assertFalse(it.contains("marker")) }
        assertTrue(TunnelLog.savedLines().any { "(logOut): appUserId=anonymous:" in it })
        assertNotEquals(before, AuthPreferences.getToken())
        // Logging out ends the session only: the backend still has the same account for the
        // device.
        assertEquals(account, backend.account(DeviceIdentity.getDeviceId(app)))
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
