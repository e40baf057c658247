/*
 * Exercises AuthRepository, ApiServices and AuthPreferences over real HTTP against the server that
 * BackendStandIn starts, signing in device-1 in setUp before each test. The tests check a plain
 * profile read, a token refresh after the server rejects expired access tokens, a refresh the
 * server cannot answer, and a refresh attempted after the refresh token's lifetime has passed.
 */
package app.auth

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The app's own client against the backend stand-in: sign-in, refresh on 401, a failed refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    /**
     * This server is per instance and is stopped in tearDown, along with clearing the base URL
     * property.
     */
    private val backend = BackendStandIn().start()

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
        AuthPreferences.init(context)
        AuthPreferences.clear()
        ApiServices.init(context)
        // The sign-in response is saved so that the calls in each test carry its tokens.
        val auth = runBlocking { ApiServices.authApi.deviceLogin(DeviceLoginRequest("device-1")) }.body()!!
        AuthPreferences.save(auth)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    @Test
    fun deviceSignsInAndReadsItsProfile() {
        assertTrue(AuthPreferences.isSignedIn.value)
        val profile = runBlocking { AuthRepository.profile() }.getOrThrow()
        assertEquals(backend.account("device-1")!!.id, profile.id)
    }

    @Test
    fun a401RefreshesOnceAndTheRetriedCallSucceeds() {
        // The tokens are captured before expiry so the test can show that the retried call ran
        // with a freshly issued pair.
        val before = AuthPreferences.storedAuth()!!
        backend.expireAccessTokens()
        assertEquals("Ann", runBlocking { AuthRepository.updateProfile("Ann") }.getOrThrow().fullName)
        val after = AuthPreferences.storedAuth()!!
        assertNotEquals(before.accessToken, after.accessToken)
        assertNotEquals(before.refreshToken, after.refreshToken)
    }

    @Test
    fun aRefreshTheServerCannotAnswerNowKeepsTheSession() {
        backend.expireAccessTokens()
        // With refresh unavailable, the call fails but the stored session stays signed in.
        backend.refreshAvailable = false
        assertTrue(runBlocking { AuthRepository.profile() }.isFailure)
        assertTrue(AuthPreferences.isSignedIn.value)
    }

    @Test
    fun aFailedRefreshClearsTheSession() {
        // Advancing the server clock to 1 ms past refreshTtlMs makes the refresh token itself
        // expire, so the failed refresh signs the device out and clears the token.
        backend.advanceClock(backend.refreshTtlMs + 1)
        assertTrue(runBlocking { AuthRepository.profile() }.isFailure)
        assertFalse(AuthPreferences.isSignedIn.value)
        assertNull(AuthPreferences.getToken())
    }
}
