/*
 * Runs ActivationViewModel under Robolectric with its subscription lookups scripted from a queue,
 * and checks the states that activationStateFlow passes through. viewModel() points
 * Dispatchers.Main at a dispatcher that shares the TestScope's scheduler, so runCurrent and
 * advanceTimeBy step the view model's coroutines in virtual time. One test covers a refused lookup
 * followed by a retry, and the other covers a lost and restored network ending in a timeout.
 * tearDown resets Main after each test.
 */
package activation

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import app.ui.callbacks.RecordUsageReference
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.StoreStandIn
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.setMain
import net.norlatro.tunnels.data.subscription.SubscriptionResponse
import app.auth.ApiServices
import app.auth.AuthPreferences
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import subscription.sync.AppEntitlements
import subscription.sync.HttpFailureException
import subscription.sync.SubscriptionCache
import java.time.Instant
import java.time.temporal.ChronoUnit
import vpn.viewmodel.TunnelLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivationFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * With StandardTestDispatcher, queued coroutines run only when the test advances the
     * scheduler, so each assertion sees the state between steps.
     */
    private val scope = TestScope(StandardTestDispatcher())

    /** The backend's answers to GET api/subscription, in turn. */
    private val answers = ArrayDeque<Result<SubscriptionResponse>>()
    /**
     * Only a premium plan is built with isActive true, so plan(premium = false) is an inactive
     * free answer.
     */
    private fun plan(premium: Boolean) = Result.success(
        SubscriptionResponse(if (premium) "premium" else "free", "active", null, null, null, isActive = premium),
    )

    private fun viewModel(): ActivationViewModel {
        // Main is replaced before the view model is built, so the work it launches on Main lands
        // on this scope's scheduler.
        Dispatchers.setMain(StandardTestDispatcher(scope.testScheduler))
        TunnelLog.init(app)
        // Each lookup pops the next queued answer, and once the queue is empty it gets the
        // inactive free plan, so extra polls never run out of answers.
        return ActivationViewModel(app) { answers.removeFirstOrNull() ?: plan(premium = false) }
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /** Runs the view model's queued work until [done], letting real HTTP answers arrive in between. */
    private fun settle(done: () -> Boolean) {
        // This allows at most 300 rounds with 10 ms sleeps, about 3 seconds of real time; if done
        // never holds, it returns without failing and leaves the reporting to the caller's
        // asserts.
        repeat(300) {
            scope.runCurrent()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun aRefusalFailsAndRetryActivates() {
        val vm = viewModel()
        // The first lookup answers HTTP 500, so the activation started next ends in Failed.
        answers += Result.failure(HttpFailureException(500, null))
        vm.startActivation(ActivationKind.NO_ADS)
        scope.runCurrent()
        assertTrue(vm.activationStateFlow.value is ActivationState.Failed)

        answers += Result.success(SubscriptionResponse("free", "active", null, null, null, hasNoAdsLifetime = true))
        // Invoking RecordUsageReference on vm moves the state back to Activating before any queued
        // work runs; the queued lifetime no-ads answer then turns it into Activated with kind
        // NO_ADS.
        RecordUsageReference(vm).invoke()
        assertTrue(vm.activationStateFlow.value is ActivationState.Activating)
        scope.runCurrent()
        assertEquals(ActivationKind.NO_ADS, (vm.activationStateFlow.value as ActivationState.Activated).kind)
    }

    @Test
    fun offlineWaitsForTheNetworkThenTimesOut() {
        val vm = viewModel()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The current network info is kept so that it can be restored after going offline.
        @Suppress("DEPRECATION") val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        vm.startActivation(ActivationKind.PREMIUM)
        scope.runCurrent()
        assertTrue(vm.activationStateFlow.value is ActivationState.Offline)

        connectivity.setActiveNetworkInfo(network)
        // advanceTimeBy does not run tasks due exactly at the target time, so the extra 1 ms lets
        // the poll due at POLL_MS see the restored network.
        scope.advanceTimeBy(ActivationViewModel.POLL_MS + 1)
        assertTrue(vm.activationStateFlow.value is ActivationState.Activating)
        // No premium answer is queued, so every lookup returns the inactive free plan, and after
        // TIMEOUT_MS the state reaches TimedOut.
        scope.advanceTimeBy(ActivationViewModel.TIMEOUT_MS)
        assertTrue(vm.activationStateFlow.value is ActivationState.TimedOut)
    }
}
