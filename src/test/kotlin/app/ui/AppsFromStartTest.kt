/*
 * Registers a Telegram package with an icon in Robolectric's package manager, then walks the Apps
 * tab of a MainActivity started after startProcess. The walk covers the backend's catalog with
 * installed and locked marks, refresh, search and clearing it, and a locked tile that routes
 * nothing. It continues with Get opening a store page, premium reaching the app on its return to
 * the foreground, routing Telegram, and the next connect through the VPN consent dialog. Tiles are
 * found and checked by their content descriptions, which carry each app's state. The last check
 * uses reflection on TunnelRegistry to read the config the running tunnel received.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import device.identity.DeviceIdentity
import java.time.Instant
import java.time.temporal.ChronoUnit
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.VpnServiceHost
import net.norlatro.tunnels.startProcess
import net.norlatro.tunnels.hostedBackend
import org.amnezia.awg.config.Config as EngineConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelRegistry

/** The Apps tab as a new user meets it from the start, with Telegram installed on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppsFromStartTest {
    /**
     * Order 0 runs startProcess before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val processLifecycle = object : ExternalResource() {
        override fun before() {
            startProcess()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy because compose.activity exists only once the compose rule has launched the activity.
     */
    private val services by lazy { VpnServiceHost(compose.activity.application) }
    private val user by lazy { FromStart(compose) { services.run() } }

    @After
    fun tearDown() {
        services.clear()
    }

    @Test
    fun listSearchLockedTilesPremiumRoutingTheNextConnectAndTheStoreLink() {
        // Registered before the Apps tab opens, so its list can mark Telegram as installed.
        shadowOf(compose.activity.packageManager).installPackage(PackageInfo().apply {
            packageName = TELEGRAM
            applicationInfo = ApplicationInfo().apply { packageName = TELEGRAM }
        })
        // A 48 × 48 bitmap serves as Telegram's icon.
        shadowOf(compose.activity.packageManager).setApplicationIcon(TELEGRAM, BitmapDrawable(compose.activity.resources, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
        user.waitFor { user.has("Connect") }
        user.openTab(1)
        // The list: the backend's catalog with the installed app marked; without Premium it is locked.
        user.waitFor { user.described("Telegram, premium app, locked") }
        assertTrue(user.described("Instagram, not installed"))

        // Refresh reloads the catalog.
        backend.catalog = backend.catalog + BackendStandIn.CatalogEntry("ir.divar", "Divar", null, true, "shopping")
        // Divar was added only on the backend, so its tile appears once refresh is pressed.
        compose.onNodeWithText("⟳").performClick()
        user.waitFor { user.described("Divar, not installed") }

        // Search narrows the list; clearing restores it.
        compose.onNode(hasSetTextAction()).performTextInput("tele")
        // "tele" matches Telegram but not Instagram, so Instagram's tile goes away.
        user.waitFor { !user.described("Instagram, not installed") }
        assertTrue(user.described("Telegram, premium app, locked"))
        compose.onNodeWithText("×").performClick()
        user.waitFor { user.described("Instagram, not installed") }

        // A locked tile refuses.
        compose.onNodeWithContentDescription("Telegram, premium app, locked").performClick()
        user.step()
        // A refused tile writes nothing, so the routed-apps entry is still unset.
        assertEquals(null, routedPrefs())

        // "Get" on an app that is not installed opens its store page.
        compose.onNode(hasText("Get") and hasAnyAncestor(hasContentDescription("Instagram, not installed"))).performClick()
        // The intent started by Get inside Instagram's tile.
        val store = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.instagram.android", store.dataString)

        // Premium granted by the backend reaches the app when it comes back to the foreground.
        backend.setSubscription(DeviceIdentity.getDeviceId(compose.activity), "premium", Instant.now().plus(30, ChronoUnit.DAYS))
        // Going to CREATED and back to RESUMED is the return to the foreground that fetches the
        // new plan.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        repeat(10) { user.step() }
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        user.waitFor { user.described("Telegram, inactive") }
        compose.onNodeWithContentDescription("Telegram, inactive").performClick()
        user.waitFor { user.has("1 of 1 installed apps routed") }
        // The stored entry is Telegram's package name.
        assertEquals(TELEGRAM, routedPrefs())

        // The next connect routes just that app.
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        user.openTab(0)
        user.waitFor { user.has("Connect") }
        compose.onNodeWithText("Connect").performClick()
        user.waitFor { user.has("I understand and agree to this use of the VPN Service") }
        compose.onNodeWithText("I understand and agree to this use of the VPN Service").performClick()
        user.step()
        compose.onNodeWithText("Continue").performClick()
        // Because a non-null prepare result was set, the app asks for consent through an activity
        // for result; the test captures that request here.
        var consent: Intent? = null
        user.waitFor {
            consent = shadowOf(compose.activity).nextStartedActivityForResult?.intent?.takeIf { it.action == "android.net.VpnService" }
            consent != null
        }
        // Set to null before the result is delivered, so a later prepare finds consent granted.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(compose.activity).receiveResult(consent!!, Activity.RESULT_OK, null)
        user.waitFor { user.has("Connection Secure") }
        // Premium's first connection, through the consent dialog, has no session cap either.
        assertFalse(user.has("Session time remaining"))
        // Only Telegram is in the running tunnel's included applications.
        assertEquals(setOf(TELEGRAM), runningConfig().`interface`.includedApplications)
    }

    /**
     * Null until a tile has been routed.
     */
    private fun routedPrefs() = compose.activity.getSharedPreferences("enabled_apps", 0).getString("enabled_apps", null)

    /** The config the tunnel engine stand-in runs (TunnelRegistry's engine holds it privately). */
    private fun runningConfig(): EngineConfig {
        // Reads TunnelRegistry's private backend, then its running map, the single running entry,
        // and that entry's config; single() throws unless exactly one tunnel runs.
        val engine = TunnelRegistry::class.java.getDeclaredField("backend").apply { isAccessible = true }.get(TunnelRegistry)!!
        val running = engine.javaClass.getDeclaredField("running").apply { isAccessible = true }.get(engine) as Map<*, *>
        val up = running.values.single()!!
        return up.javaClass.getDeclaredField("config").apply { isAccessible = true }.get(up) as EngineConfig
    }

    companion object {
        private const val TELEGRAM = "org.telegram.messenger"
        /**
         * Hosted once for the class in host().
         */
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
