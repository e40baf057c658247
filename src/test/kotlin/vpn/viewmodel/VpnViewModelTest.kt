/*
 * Drives VpnViewModel through connect, stop, reconnect, a free-session cap and server verdicts,
 * with a fresh BackendStandIn for each test. setUp logs the device in and builds the view model.
 * The tests then move time only through step(), which idles the main looper 100 ms and lets
 * VpnServiceHost start or stop the VPN service as the app asked. pass() runs a fixed number of
 * steps, and await() steps until a condition holds. tearDown resets the shared state: view models,
 * the tunnel registry, the service, the backend and the base-URL property.
 */
package vpn.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.notifications.BackgroundDispatchers
import device.identity.DeviceIdentity
import java.time.Duration
import keystore.standin.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.SafeTunnelsVpnService
import net.norlatro.tunnels.VpnServiceHost
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import net.norlatro.tunnels.data.vpn.AndroidVpnLocalState
import net.norlatro.tunnels.data.vpn.TunnelHealth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import subscription.sync.LapseReason

/** The Home tab's jobs through VpnViewModel, against the backend stand-in and the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new instance for each test, so each test starts its own backend here.
     */
    private val backend = BackendStandIn().start()
    private val deviceId = DeviceIdentity.getDeviceId(app)
    private val store = ViewModelStore()
    private lateinit var vm: VpnViewModel
    private val services = VpnServiceHost(app)

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        TunnelLog.init(app)
        // The property must be set before ApiServices.init so that API calls go to this backend.
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        AuthPreferences.init(app)
        ApiServices.init(app)
        // The login runs blocking on the test thread, and a null body fails the test. Saving the
        // result signs the device in before the view model exists.
        AuthPreferences.save(runBlocking { ApiServices.authApi.deviceLogin(DeviceLoginRequest(deviceId)) }.body()!!)
        vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[VpnViewModel::class.java]
        // Ten steps let the view model's start-up work settle.
        pass(1_000)
    }

    @After
    fun tearDown() {
        // Clearing the store calls onCleared on the view model before the next test.
        store.clear()
        TunnelRegistry.clear(app)
        services.stop()
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    @Test
    fun connectShowsTimerAndTrafficThenDisconnects() {
        vm.connect(app, isPremium = false, notAdFree = true)
        // CONNECTING is already set when connect returns.
        assertEquals(ConnectionStatus.CONNECTING, vm.state.value.status)
        await { vm.state.value.status == ConnectionStatus.CONNECTED }
        // The key the backend holds for this device equals the one stored locally.
        assertEquals(clientPublicKey(), backend.account(deviceId)!!.publicKey)
        assertTrue(SafeTunnelsVpnService.isRunning)

        // Thirty steps pass; uptime needs only 2 of the 3 seconds, which leaves slack for when the
        // connection began to be counted.
        pass(3_000)
        val connected = vm.state.value
        assertEquals(ConnectionStatus.CONNECTED, connected.status)
        assertTrue(connected.uptimeSeconds >= 2)
        assertTrue(connected.bytesIn > 0 && connected.bytesOut > 0)

        vm.disconnect()
        await { vm.state.value.status == ConnectionStatus.DISCONNECTED }
        assertFalse(SafeTunnelsVpnService.isRunning)
        assertEquals(TunnelHealth.DOWN, TunnelRegistry.checkHealth(app))
        // Uptime goes back to 0 on disconnect.
        assertEquals(0L, vm.state.value.uptimeSeconds)
    }

    @Test
    fun aStopWhileTheStartIsUnderWayKeepsTheTunnelDown() {
        vm.connect(app, isPremium = true, notAdFree = false)
        // The stop comes right after connect, before the start completes.
        vm.stopTunnel()
        await { vm.state.value.status == ConnectionStatus.DISCONNECTED }
        // Another 5 s checks that the start does not bring the tunnel up late.
        pass(5_000)
        assertEquals(ConnectionStatus.DISCONNECTED, vm.state.value.status)
        assertEquals(TunnelHealth.DOWN, TunnelRegistry.checkHealth(app))
    }

    @Test
    fun reconnectTakesTheTunnelDownAndBringsItUpAgain() {
        vm.connect(app, isPremium = true, notAdFree = false)
        await { vm.state.value.status == ConnectionStatus.CONNECTED }
        val firstStart = vm.state.value.establishedAt!!
        pass(2_000)

        vm.reconnect(app, isPremium = true)
        // reconnecting is set at once, and the await below also waits for it to clear.
        assertTrue(vm.state.value.reconnecting)
        await { vm.state.value.status == ConnectionStatus.CONNECTED && !vm.state.value.reconnecting }
        assertTrue(vm.state.value.establishedAt!! > firstStart)
        assertTrue(SafeTunnelsVpnService.isRunning)
    }

    @Test
    fun aFreeSessionStopsAtItsCap() {
        backend.freeSessionSeconds = 5
        vm.connect(app, isPremium = false, notAdFree = true)
        await { vm.state.value.status == ConnectionStatus.CONNECTED }
        // The service's ad deadline lies exactly the backend's 5 s after establishedAt.
        assertEquals(5_000L, services.service!!.get().adSessionDeadline!! - vm.state.value.establishedAt!!)

        pass(3_000)
        assertEquals(ConnectionStatus.CONNECTED, vm.state.value.status)
        pass(3_000)
        // By 6 s the 5 s cap has passed: the tunnel is down, no countdown is left and the service
        // has stopped.
        assertEquals(ConnectionStatus.DISCONNECTED, vm.state.value.status)
        assertEquals(TunnelHealth.DOWN, TunnelRegistry.checkHealth(app))
        assertNull(vm.state.value.adRemainingSeconds)
        assertFalse(SafeTunnelsVpnService.isRunning)
    }

    @Test
    fun serverVerdictsStopAConnectAndSayWhy() {
        backend.setAccountActive(deviceId, false)
        vm.connect(app, isPremium = true, notAdFree = false)
        await { vm.state.value.status == ConnectionStatus.FAILED }
        assertEquals(LapseReason.ACCOUNT_DISABLED, vm.state.value.lapseReason)
        assertEquals(TunnelHealth.DOWN, TunnelRegistry.checkHealth(app))

        backend.setAccountActive(deviceId, true)
        // With the account active again, a minimum version of 9.0.0 fails the connect with an
        // update message and no lapse reason.
        backend.minClientVersion = "9.0.0"
        vm.connect(app, isPremium = true, notAdFree = false)
        await { vm.state.value.status == ConnectionStatus.FAILED }
        assertNull(vm.state.value.lapseReason)
        assertEquals("Please update SafeTunnels to continue.", vm.state.value.errorMessage)
    }

    @Test
    fun aBlockFoundMidSessionEndsTheTunnelAndSaysWhy() {
        vm.connect(app, isPremium = true, notAdFree = false)
        await { vm.state.value.status == ConnectionStatus.CONNECTED }
        // A premium session has no ad deadline.
        assertNull(services.service!!.get().adSessionDeadline)

        backend.setAccountActive(deviceId, false)
        // The push signal prompts the re-check that finds the disabled account.
        BackgroundDispatchers.pushRefreshSignal.tryEmit(Unit)
        await { vm.state.value.status == ConnectionStatus.DISCONNECTED }
        assertEquals(LapseReason.ACCOUNT_DISABLED, vm.state.value.lapseReason)
        assertEquals(TunnelHealth.DOWN, TunnelRegistry.checkHealth(app))
    }

    private fun clientPublicKey(): String? = AndroidVpnLocalState(app).storedPublicKey()

    /** Lets [millis] of the main looper's clock pass (see [await]). */
    private fun pass(millis: Long) {
        // Integer division: 2,500 ms gives 25 steps and 250 ms gives 2, so any remainder below 100
        // ms is dropped.
        repeat((millis / 100).toInt()) { step() }
    }

    /** Steps the main looper's clock until [done]; fails after 30 s of it. */
    private fun await(done: () -> Boolean) {
        var waited = 0L
        while (!done()) {
            // 30,000 ms is 300 steps; the failure message shows the state at that point.
            assertTrue("still waiting: ${vm.state.value}", waited < 30_000)
            step()
            waited += 100
        }
    }

    /**
     * 100 ms of the main looper's clock (the backend and the tunnel work on their own threads
     * meanwhile); then the host's part for the VPN service: it starts and stops it as the app asks.
     */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        services.run()
        // The pause is real time, so the backend and tunnel threads make progress between looper
        // steps.
        Thread.sleep(5)
    }
}
