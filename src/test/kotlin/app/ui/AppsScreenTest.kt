package app.ui

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.auth.ApiServices
import app.auth.AuthPreferences
import keystore.standin.AndroidKeyStoreStandIn
import net.norlatro.tunnels.data.subscription.SubscriptionResponse
import net.norlatro.tunnels.data.vpn.AndroidVpnLocalState
import net.norlatro.tunnels.data.vpn.EnsureKeyResult
import net.norlatro.tunnels.data.vpn.VpnConfigDto
import net.norlatro.tunnels.data.vpn.VpnKeyIdentity
import org.amnezia.awg.config.Config
import org.amnezia.awg.crypto.KeyPair
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import subscription.sync.SubscriptionCache
import theme.TunnelsTheme
import vpn.viewmodel.EnabledAppsViewModel
import vpn.viewmodel.TunnelRegistry

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RobolectricConfig(application = Application::class, qualifiers = "w411dp-h1200dp")
class AppsScreenTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStandIn

    // The backend stand-in serves the catalog; Telegram is the one catalog app on the device.
    @get:Rule(order = 0)
    val setup = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = TELEGRAM
                applicationInfo = ApplicationInfo().apply { packageName = TELEGRAM }
            })
            shadowOf(app.packageManager).setApplicationIcon(TELEGRAM, BitmapDrawable(app.resources, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
            backend = BackendStandIn().start()
            System.setProperty(ApiServices.BASE_URL_PROPERTY, backend.baseUrl)
            AuthPreferences.init(app)
            ApiServices.init(app)
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiServices.BASE_URL_PROPERTY)
    }

    private fun showApps(premium: Boolean = false): EnabledAppsViewModel {
        if (premium) SubscriptionCache.save(app, SubscriptionResponse("premium", "active", null, null, null, isActive = true))
        val vm = EnabledAppsViewModel(app)
        compose.setContent { TunnelsTheme(isDark = true) { AppsScreen(null, vm) } }
        compose.waitUntil(5_000) { vm.enabledApps.value.apps.isNotEmpty() }
        return vm
    }

    @Test
    fun listsTheCatalogWithTheInstalledAppMarked() {
        showApps(premium = true)
        compose.onNodeWithContentDescription("Telegram, inactive").assertExists()
        compose.onNodeWithContentDescription("Instagram, not installed").assertExists()
        compose.onNodeWithText("0 of 1 installed apps routed").assertExists()
    }

    @Test
    fun searchNarrowsTheListAndClearingRestoresIt() {
        showApps()
        compose.onNode(hasSetTextAction()).performTextInput("tele")
        compose.onNodeWithContentDescription("Telegram", substring = true).assertExists()
        compose.onNodeWithContentDescription("Instagram", substring = true).assertDoesNotExist()
        compose.onNodeWithText("×").performClick()
        compose.onNodeWithContentDescription("Instagram", substring = true).assertExists()
    }

    @Test
    fun aToggleIsKeptAndRoutesTheAppOnTheNextConnect() {
        showApps(premium = true)
        compose.onNodeWithContentDescription("Telegram, inactive").performClick()
        compose.onNodeWithText("1 of 1 installed apps routed").assertExists()

        assertEquals(setOf(TELEGRAM), EnabledAppsViewModel(app).enabledApps.value.enabledPackages)
        assertEquals(setOf(TELEGRAM), routedApps(app))
    }

    @Test
    fun aLockedTileRefusesWithoutPremium() {
        val vm = showApps()
        compose.onNodeWithContentDescription("Telegram, premium app, locked").performClick()
        compose.waitForIdle()
        assertTrue(vm.enabledApps.value.enabledPackages.isEmpty())
    }

    @Test
    fun getOpensTheStoreListing() {
        showApps()
        compose.onNode(hasText("Get") and hasAnyAncestor(hasContentDescription("Instagram, not installed"))).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.instagram.android", intent.dataString)
    }

    /** The apps the engine config of the next connect routes, as TunnelRegistry builds it from the stored config. */
    private fun routedApps(context: Context): Set<String> {
        AndroidKeyStoreStandIn.install()
        val local = AndroidVpnLocalState(context)
        val publicKey = (local.ensureKey(local.accountTag()) as EnsureKeyResult.Available).publicKey
        val fingerprint = VpnKeyIdentity.fingerprintOf(publicKey)
        local.storeConfig(
            VpnConfigDto(
                assignedIp = "${backend.tunnelSubnet}.2/32", serverPublicKey = KeyPair().publicKey.toBase64(),
                serverEndpoint = "localhost:${backend.tunnelPort}", dns = "",
                clientKeyFingerprint = fingerprint, configVersion = 1,
            ),
            fingerprint!!,
        )
        val build = TunnelRegistry::class.java.getDeclaredMethod("buildConfig", Context::class.java)
        build.isAccessible = true
        return (build.invoke(TunnelRegistry, context) as Config).`interface`.includedApplications
    }

    private companion object {
        const val TELEGRAM = "org.telegram.messenger"
    }
}
