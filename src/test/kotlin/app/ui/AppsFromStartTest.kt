package app.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import device.identity.DeviceIdentity
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.VpnServiceHost
import net.norlatro.tunnels.hostedBackend
import org.amnezia.awg.config.Config as EngineConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelLog
import vpn.viewmodel.TunnelRegistry

/** The Apps tab as a new user meets it from the start, with Telegram installed on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppsFromStartTest {
    // What Android does with the manifest's androidx.startup provider, which Robolectric doesn't install:
    // ProcessLifecycleOwner starts, and with it the app's foreground refresh loop.
    @get:Rule(order = 0)
    val processLifecycle = object : ExternalResource() {
        override fun before() {
            Robolectric.buildContentProvider(InitializationProvider::class.java).create()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    private val services by lazy { VpnServiceHost(compose.activity.application) }

    @After
    fun tearDown() {
        TunnelRegistry.clear(compose.activity)
        services.stop()
        ShadowVpnService.reset()
    }

    @Test
    fun listSearchLockedTilesPremiumRoutingTheNextConnectAndTheStoreLink() {
        shadowOf(compose.activity.packageManager).installPackage(PackageInfo().apply {
            packageName = TELEGRAM
            applicationInfo = ApplicationInfo().apply { packageName = TELEGRAM }
        })
        shadowOf(compose.activity.packageManager).setApplicationIcon(TELEGRAM, BitmapDrawable(compose.activity.resources, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
        waitFor { has("Connect") }
        openTab(1)
        // The list: the backend's catalog with the installed app marked; without Premium it is locked.
        waitFor { described("Telegram, premium app, locked") }
        assertTrue(described("Instagram, not installed"))

        // Refresh reloads the catalog.
        backend.catalog = backend.catalog + BackendStandIn.CatalogEntry("ir.divar", "Divar", null, true, "shopping")
        compose.onNodeWithText("⟳").performClick()
        waitFor { described("Divar, not installed") }

        // Search narrows the list; clearing restores it.
        compose.onNode(hasSetTextAction()).performTextInput("tele")
        waitFor { !described("Instagram, not installed") }
        assertTrue(described("Telegram, premium app, locked"))
        compose.onNodeWithText("×").performClick()
        waitFor { described("Instagram, not installed") }

        // A locked tile refuses.
        compose.onNodeWithContentDescription("Telegram, premium app, locked").performClick()
        step()
        assertEquals(null, routedPrefs())

        // "Get" on an app that is not installed opens its store page.
        compose.onNode(hasText("Get") and hasAnyAncestor(hasContentDescription("Instagram, not installed"))).performClick()
        val store = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.instagram.android", store.dataString)

        // Premium granted by the backend reaches the app when it comes back to the foreground.
        backend.setSubscription(DeviceIdentity.getDeviceId(compose.activity), "premium", Instant.now().plus(30, ChronoUnit.DAYS))
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        repeat(10) { step() }
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor { described("Telegram, inactive") }
        compose.onNodeWithContentDescription("Telegram, inactive").performClick()
        waitFor { has("1 of 1 installed apps routed") }
        assertEquals(TELEGRAM, routedPrefs())

        // The next connect routes just that app.
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        openTab(0)
        waitFor { has("Connect") }
        compose.onNodeWithText("Connect").performClick()
        waitFor { has("I understand and agree to this use of the VPN Service") }
        compose.onNodeWithText("I understand and agree to this use of the VPN Service").performClick()
        step()
        compose.onNodeWithText("Continue").performClick()
        var consent: Intent? = null
        waitFor {
            consent = shadowOf(compose.activity).nextStartedActivityForResult?.intent?.takeIf { it.action == "android.net.VpnService" }
            consent != null
        }
        ShadowVpnService.setPrepareResult(null)
        shadowOf(compose.activity).receiveResult(consent!!, Activity.RESULT_OK, null)
        waitFor { has("Connection Secure") }
        assertEquals(setOf(TELEGRAM), runningConfig().`interface`.includedApplications)
    }

    private fun routedPrefs() = compose.activity.getSharedPreferences("enabled_apps", 0).getString("enabled_apps", null)

    /** The config the tunnel engine stand-in runs (TunnelRegistry's engine holds it privately). */
    private fun runningConfig(): EngineConfig {
        val engine = TunnelRegistry::class.java.getDeclaredField("backend").apply { isAccessible = true }.get(TunnelRegistry)!!
        val running = engine.javaClass.getDeclaredField("running").apply { isAccessible = true }.get(engine) as Map<*, *>
        val up = running.values.single()!!
        return up.javaClass.getDeclaredField("config").apply { isAccessible = true }.get(up) as EngineConfig
    }

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun described(label: String) = compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty()

    /** The bottom bar's three items, left to right. */
    private fun openTab(index: Int) {
        val items = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top > 780f }.sortedBy { it.boundsInRoot.left }
        assertEquals(3, items.size)
        val id = items[index].id
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).performClick()
    }

    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done()) {
            assertTrue("timed out; log:\n" + TunnelLog.statusFlow.value.joinToString("\n"), waited < 300)
            step()
            waited++
        }
    }

    /** 100 ms of the main looper; then the host starts and stops the VPN service as the app asks. */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.waitForIdle()
        services.run()
        Thread.sleep(5)
    }

    companion object {
        private const val TELEGRAM = "org.telegram.messenger"
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
