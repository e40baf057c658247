package net.norlatro.tunnels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.auth.ApiServices
import keystore.standin.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelRegistry

/**
 * The backend stand-in on loopback as the app's backend; call it before the app starts (@BeforeClass).
 * It also drops the AndroidViewModel factory that an earlier test's Application left in its static.
 */
fun hostedBackend(): BackendStandIn {
    AndroidKeyStoreStandIn.install()
    dropViewModelFactory()
    return BackendStandIn().start().also { System.setProperty(ApiServices.BASE_URL_PROPERTY, it.baseUrl) }
}

/** The AndroidViewModel factory is a static that keeps its first Application: the next test's activity gets its own. */
fun dropViewModelFactory() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/**
 * The host's part of the process start: Android creates the manifest's androidx.startup provider, which starts
 * ProcessLifecycleOwner and with it the app's foreground loop; Robolectric creates providers only when asked.
 * androidx.startup keeps what it started in a static, which an earlier test's Application filled: it is dropped
 * so that this test's Application is attached too.
 */
fun startProcess() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.buildContentProvider(InitializationProvider::class.java).create()
}

/** The host's part for the VPN service, which Robolectric does not run: it starts and stops it as the app asks. */
class VpnServiceHost(private val app: Application) {
    var service: ServiceController<SafeTunnelsVpnService>? = null
        private set

    fun run() {
        val shadowApp = shadowOf(app)
        while (true) {
            val stopped = shadowApp.nextStoppedService ?: break
            if (isService(stopped)) stop()
        }
        while (true) {
            val started = shadowApp.nextStartedService ?: break
            if (!isService(started)) continue
            val controller = service ?: Robolectric.buildService(SafeTunnelsVpnService::class.java, started).create()
            service = controller
            controller.withIntent(started).startCommand(0, 1)
        }
        service?.get()?.let { if (shadowOf(it).isStoppedBySelf) stop() }
    }

    fun stop() {
        service?.destroy()
        service = null
    }

    /** After a test: the engine's tunnels, the service and Android's VPN consent are gone. */
    fun clear() {
        TunnelRegistry.clear(app)
        stop()
        ShadowVpnService.reset()
    }

    private fun isService(intent: Intent) = intent.component?.className == SafeTunnelsVpnService::class.java.name
}
