package app.feedback

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.ui.FeedbackSendFunction
import app.ui.SearchQueryFunction
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The feedback send path's rules (FeedbackViewModel, the app's client, the backend stand-in); the happy path: SupportAreaTest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackTest {
    private val backend = BackendStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var vm: FeedbackViewModel

    @Before
    fun setUp() {
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        AuthPreferences.init(app)
        AuthPreferences.clear()
        ApiServices.init(app)
        AuthPreferences.save(runBlocking { ApiServices.authApi.deviceLogin(DeviceLoginRequest("device-1")) }.body()!!)
        vm = FeedbackViewModel(app)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    private fun send(text: String): FeedbackUiState {
        SearchQueryFunction(vm)(text)
        FeedbackSendFunction(vm)()
        val until = System.currentTimeMillis() + 10_000
        while (vm.state.value.phase == FeedbackPhase.SUBMITTING && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return vm.state.value
    }

    @Test
    fun emptyTextCannotBeSent() {
        assertEquals(FeedbackPhase.IDLE, send("   ").phase)
        assertTrue(backend.tickets.isEmpty())
    }

    @Test
    fun aSecondMessageTooSoonShowsTheRateLimit() {
        send("first")
        val state = send("second")
        assertEquals(FeedbackPhase.ERROR, state.phase)
        assertEquals("You've sent a few messages already \u2014 try again in a bit.", state.errorMessage)
        assertEquals(1, backend.tickets.size)
    }
}
