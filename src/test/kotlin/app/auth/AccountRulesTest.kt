/*
 * Checks Profile-tab actions of AuthViewModel against the HTTP server that BackendStandIn starts.
 * setUp points ApiServices at that server, clears and re-initializes the auth preferences and
 * client, gives the sync holders their own SharedPreferences, registers ProfileCache with
 * SessionRegistry, and signs in as device-1. Each test then calls the view model and polls its
 * uiState with waitFor, which idles the main looper between checks. The tests cover rename,
 * refused empty name, deletion, and how the cached subscription drives the no-ads flags.
 */
package app.auth

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.sync.PreferencesHolder
import app.sync.SecondaryPreferencesHolder
import app.sync.SessionRegistry
import app.sync.SyncTrigger
import app.sync.SynchronizationCoordinator
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import net.norlatro.tunnels.data.subscription.SubscriptionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import subscription.sync.SubscriptionCache
import vpn.viewmodel.TunnelLog

/** The account rules of the Profile tab, through AuthViewModel, the app's client and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRulesTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance starts its own server, which tearDown stops.
     */
    private val backend = BackendStandIn().start()

    @Before
    fun setUp() {
        // The base URL property is set before ApiServices.init so that the client in this test
        // talks to this instance's server.
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        TunnelLog.init(app)
        AuthPreferences.init(app)
        // AuthPreferences is shared across tests, so tokens left by an earlier test are cleared
        // before signing in again.
        AuthPreferences.clear()
        ApiServices.init(app)
        PreferencesHolder.prefs = app.getSharedPreferences("sync_version_store", 0)
        SecondaryPreferencesHolder.prefs = app.getSharedPreferences("sync_schema_epoch_store", 0)
        ProfileCache.init(app)
        // ProfileCache is registered under "profile" so that a sync pass can refresh it; the
        // rename test waits on that synced profile.
        SessionRegistry.register("profile", ProfileCache)
        // deviceLogin suspends, so runBlocking is needed here; body()!! makes setup fail outright
        // if the sign-in returns no body.
        AuthPreferences.save(runBlocking { ApiServices.authApi.deviceLogin(DeviceLoginRequest("device-1")) }.body()!!)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // This allows up to 400 rounds of 10 ms, at least 4 seconds, idling the main looper each
        // round so that posted state updates land; it then fails with the name of the awaited
        // condition.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun renameIsSavedOnTheBackendAndTheSyncedProfileShowsIt() {
        val vm = AuthViewModel(app)
        vm.updateProfile("Ann")
        // The save is acknowledged first, and the synced profile name is awaited separately
        // because it arrives through a later update.
        waitFor("the saved profile") { vm.uiState.value.profileSaved }
        assertEquals("Ann", backend.account("device-1")!!.fullName)
        waitFor("the synced name") { vm.uiState.value.profile?.fullName == "Ann" }
    }

    @Test
    fun anEmptyNameIsRefused() {
        val vm = AuthViewModel(app)
        vm.updateProfile("")
        waitFor("the refusal") { vm.uiState.value.error != null }
        assertFalse(vm.uiState.value.profileSaved)
        // The backend account keeps a null fullName, which shows the empty name never reached it.
        assertNull(backend.account("device-1")!!.fullName)
    }

    @Test
    fun deleteRemovesTheAccountOnTheBackend() {
        val vm = AuthViewModel(app)
        vm.deleteAccount()
        // isDeleting is already true before any looper idling, so it is set synchronously by
        // deleteAccount.
        assertTrue(vm.uiState.value.isDeleting)
        waitFor("the deletion") { vm.uiState.value.accountDeleted }
        assertFalse(vm.uiState.value.isDeleting)
        assertNull(backend.account("device-1"))
    }

    @Test
    fun theCachedSubscriptionIsReadNotClearedAndNoAdsFollowsIt() {
        SubscriptionCache.save(app, SubscriptionResponse("free", "active", null, null, null, noAdsActive = true))
        val vm = AuthViewModel(app)
        // Building the view model reads the cached subscription without clearing it, and
        // noAdsActive true makes entitlements ad-free.
        assertNotNull(SubscriptionCache.readCached(app))
        assertTrue(vm.uiState.value.noAdsActive)
        assertTrue(vm.uiState.value.entitlements.adFree)

        // The no-ads subscription lapses: the next sync tick turns the flag off.
        SubscriptionCache.save(app, SubscriptionResponse("free", "expired", null, null, null, noAdsActive = false))
        backend.setSubscription("device-1", "free", null)
        // Both the cache and the backend now say the subscription is not no-ads, and the view
        // model's flags follow only after the sync result reaches it, hence the waitFor.
        runBlocking { SynchronizationCoordinator.sync(SyncTrigger.Manual) }
        waitFor("noAdsActive off") { !vm.uiState.value.noAdsActive }
        assertFalse(vm.uiState.value.entitlements.adFree)
        assertTrue(vm.uiState.value.entitlements.shouldShowAds)
    }
}
