package app.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.auth.ApiServices
import app.auth.AuthPreferences
import device.identity.DeviceIdentity
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.data.auth.RegisterPushTokenRequest
import net.norlatro.tunnels.dropViewModelFactory
import net.norlatro.tunnels.hostedBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import vpn.viewmodel.TunnelLog

/**
 * The Profile tab's account jobs as a new user meets them, from MainActivity's start against the backend stand-in.
 * The screen is 320dp wide: on a wider one Android measures a wrap-content dialog first at its preferred width, then
 * wider (ViewRootImpl.measureHierarchy), and under Robolectric each pass lays the typed name out anew and asks for
 * another, so compose never idles while the rename sheet holds text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h891dp")
class ProfileFromStartTest {
    @get:Rule(order = 0)
    val stores = FreshDataStores()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    private val steps = FromStart(compose) { compose.mainClock.advanceTimeBy(100) }

    @After
    fun tearDown() = dropViewModelFactory()

    @Test
    fun profileRenameAndCopyTheKey() {
        openProfile()
        val account = backend.account(deviceId())!!
        waitFor { has(account.id) }
        assertTrue(has("Not set") && has("Free"))

        compose.onNodeWithTag("edit_name").performScrollTo().performClick()
        waitFor { has("Edit name") }
        compose.onNodeWithTag("name_field").performTextClearance()
        compose.onNodeWithText("Save").performClick()
        waitFor { has("fullName must be 1 to 100 characters") }
        compose.onNodeWithTag("name_field").performTextInput("Ann")
        compose.onNodeWithText("Save").performClick()
        waitFor { !has("Edit name") && has("Ann") }
        assertEquals("Ann", account.fullName)

        compose.onNodeWithText("Copy").performScrollTo().performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(account.id, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun logOutThenDeleteEachStartAgainWithANewSession() {
        openProfile()
        val account = backend.account(deviceId())!!
        runBlocking { ApiServices.deviceApi.registerPushToken(RegisterPushTokenRequest("fcm-token-1")) }
        compose.activity.getSharedPreferences("push_token_store", 0).edit().putString("last_registered_token", "fcm-token-1").commit()
        val firstToken = AuthPreferences.getToken()

        compose.onNodeWithText("Log out").performScrollTo().performClick()
        waitFor { AuthPreferences.getToken().let { it != null && it != firstToken } && has("Connect") }
        assertTrue(account.pushTokens.isEmpty())
        assertTrue(TunnelLog.savedLines().any { "(logOut): appUserId=anonymous:" in it })
        assertEquals(account, backend.account(deviceId()))

        openProfile()
        compose.onNodeWithText("Delete account").performScrollTo().performClick()
        compose.onNodeWithText("Delete account?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        waitFor { backend.account(deviceId()).let { it != null && it.id != account.id } && has("Connect") }
        openProfile()
        waitFor { has(backend.account(deviceId())!!.id) }
        assertNotEquals(account.id, backend.account(deviceId())!!.id)
    }

    private fun openProfile() = steps.openTab(2, "Log out")

    private fun deviceId() = DeviceIdentity.getDeviceId(compose.activity)

    private fun has(text: String) = steps.has(text)

    private fun waitFor(done: () -> Boolean) = steps.waitFor(done)

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}

/**
 * Gives each test the app's DataStores afresh, before its activity starts. They are one per process, and an edit
 * that an earlier test's view model left to its main looper (gone with that test) holds up every later edit.
 */
class FreshDataStores : ExternalResource() {
    override fun before() {
        listOf("vpn.viewmodel.VpnDataStoreKt" to "vpnDataStore", "vpn.viewmodel.ThemeDataStoreKt" to "themeDataStore",
            "app.feedback.SupportPreferencesKt" to "supportDataStore").forEach { (file, name) ->
            val delegate = Class.forName(file).getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(null)
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        }
    }
}
