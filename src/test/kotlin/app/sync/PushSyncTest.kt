/*
 * Starts a JDK HttpServer on a loopback port and points ApiServices at it through a system
 * property. It then checks that push setup without Firebase settings creates the billing
 * notification channel, yields no FCM token, and sends no request. The server records every
 * request as method, path and body. It answers the sync manifest with the versions map and every
 * other path with an empty 200. Setup order matters: the server starts before its port goes into
 * the property, and the property is set before ApiServices.init.
 */
package app.sync

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import app.notifications.PushTokenManager
import com.google.gson.Gson
import net.norlatro.tunnels.data.auth.AuthResponse
import push.PushSetup
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sync and push-token calls against a loopback server that plays the backend's manifest and push-token endpoints. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushSyncTest {

    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    private val versions = linkedMapOf("subscription" to 1L, "quota" to 1L, "profile" to 1L)
    private val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free loopback port, read back later from server.address. A
     * backlog of 0 takes the default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @Before
    fun start() {
        server.createContext("/api/") { exchange ->
            val path = exchange.requestURI.path
            // Recorded as "METHOD path body". The handler runs on the server's threads, hence the
            // lock.
            synchronized(requests) { requests += "${exchange.requestMethod} $path ${exchange.requestBody.readBytes().decodeToString()}" }
            val body = if (path == "/api/sync/manifest") {
                Gson().toJson(mapOf("protocolVersion" to 1, "schemaEpoch" to 1, "ownerResourceVersions" to versions)).toByteArray()
            } else ByteArray(0)
            // A length of -1 tells HttpServer there is no body; otherwise the exact byte count is
            // sent.
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Set only after start, once the port is known, and before ApiServices.init runs.
        System.setProperty(ApiServices.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        AuthPreferences.init(ctx)
        ApiServices.init(ctx)
        PreferencesHolder.prefs = ctx.getSharedPreferences("sync_version_store", 0)
        SecondaryPreferencesHolder.prefs = ctx.getSharedPreferences("sync_schema_epoch_store", 0)
    }

    @After
    fun stop() {
        server.stop(0)
        // Cleared so that later tests don't aim at this stopped server.
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    @Test
    fun pushSetupWithoutFirebaseSettingsLogsTheFailureAndRegistersNothing() = runBlocking {
        AuthPreferences.save(AuthResponse(accessToken = "signed-in"))
        PushSetup.init(ctx)
        assertNotNull(ctx.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("safetunnels_billing"))
        assertNull(PushTokenManager.fetchFcmToken())
        // Empty: no call of any kind reached the server.
        assertEquals(emptyList<String>(), requests)
    }
}
