/*
 * Checks TokenAuthenticator and ClockSkewInterceptor directly, with no server behind them.
 * rejected() builds a 401 response to a profile request carrying a given bearer token, optionally
 * chained to a prior response. authenticate either returns a retry request or null. The skew test
 * runs ClockSkewInterceptor in an OkHttp chain whose last interceptor answers locally with a Date
 * header, then checks TimeSync.offsetMs before and after restoring from storage.
 */
package app.auth

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.ServerClock
import net.norlatro.tunnels.data.auth.AuthResponse
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the refresh rests on, with no server: none of these cases may call refresh-token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The authenticator is built in setUp from ApiServices.authApi, so it exists only after
     * ApiServices.init.
     */
    private lateinit var authenticator: TokenAuthenticator

    @Before
    fun setUp() {
        // An address nothing listens on: a refresh attempt would fail and keep the session.
        System.setProperty(ApiServices.BASE_URL_PROPERTY, "http://localhost:9/")
        AuthPreferences.init(context)
        ApiServices.init(context)
        authenticator = TokenAuthenticator(ApiServices.authApi)
    }

    /**
     * In OkHttp a non-null priorResponse marks a response that answered a retry, which is how the
     * tests present a second rejection.
     */
    private fun rejected(token: String, prior: Response? = null): Response =
        Response.Builder()
            .request(Request.Builder().url("http://localhost/api/user/profile").header("Authorization", "Bearer $token").build())
            .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").priorResponse(prior).build()

    @Test
    fun aTokenRefreshedMeanwhileIsUsedAsItIs() {
        AuthPreferences.save(AuthResponse(accessToken = "new", refreshToken = "r"))
        // The stored token "new" differs from the rejected "old", so the retry reuses the stored
        // token as the Bearer header and no refresh is needed.
        val retry = authenticator.authenticate(null, rejected("old"))
        assertEquals("Bearer new", retry!!.header("Authorization"))
    }

    @Test
    fun noRetryAfterARetryOrWithoutARefreshToken() {
        AuthPreferences.save(AuthResponse(accessToken = "new", refreshToken = "r"))
        // Even with a newer token stored, a rejection that already has a prior response gets null;
        // after clear, with no refresh token, it also gets null.
        assertNull(authenticator.authenticate(null, rejected("old", prior = rejected("older"))))
        AuthPreferences.clear()
        assertNull(authenticator.authenticate(null, rejected("old")))
    }

    @Test
    fun theDateHeadersSkewIsRecordedAndRestoredAtStart() {
        ServerClock.restoreSkew(context)
        // The server clock is set 120 000 ms behind the device clock; Date headers carry whole
        // seconds, so the range also allows for truncation and elapsed time.
        val serverTime = System.currentTimeMillis() - 120_000
        OkHttpClient.Builder()
            .addInterceptor(ClockSkewInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(serverTime).atZone(ZoneOffset.UTC))).body("".toResponseBody()).build()
            }
            .build().newCall(Request.Builder().url("http://localhost/").build()).execute().close()
        assertTrue(TimeSync.offsetMs!! in 119_000L..122_000L)
        // The in-memory skew is cleared, yet restoreSkew still yields about 120 s, which shows the
        // recorded skew is kept where restoreSkew reads it from the context.
        SkewStore.skewMillis = null
        ServerClock.restoreSkew(context)
        assertTrue(TimeSync.offsetMs!! in 119_000L..122_000L)
    }
}
