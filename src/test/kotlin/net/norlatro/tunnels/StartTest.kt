/*
 * Two Robolectric tests drive MainActivity through the compose rule, against the backend that
 * host() stores once for the class. One checks that the start registered an account for this
 * device's id and that tabs 1 and 2 show "Apps" and "Profile". The other flips the theme toggle,
 * recreates the activity and expects the flipped theme back.
 */
package net.norlatro.tunnels

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import device.identity.DeviceIdentity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import theme.AppColors

/** The start as a user meets it: splash, device sign-in against the backend stand-in, then the tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Fails after 30 s if no node shows the text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openTab(index: Int) = compose.openTab(index)

    @Test
    fun startSignsInTheDeviceAndShowsTheThreeTabs() {
        waitForText("Connect")
        // A non-null account means the sign-in reached the backend under the id that
        // DeviceIdentity gives this activity.
        assertNotNull(backend.account(DeviceIdentity.getDeviceId(compose.activity)))
        openTab(1)
        waitForText("Apps")
        openTab(2)
        waitForText("Profile")
    }

    @Test
    fun themeChoiceIsSavedAndRestoredAtTheNextStart() {
        waitForText("Connect")
        openTab(2)
        // The starting theme is recorded, so the test holds whichever theme the app opens with.
        val before = AppColors.isDark()
        compose.onNodeWithTag("theme_toggle").performScrollTo().performClick()
        compose.waitUntil(10_000) { AppColors.isDark() != before }
        // The save runs on the main looper, which waitUntil alone does not advance here.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

        compose.activityRule.scenario.recreate()
        waitForText("Connect")
        // Each check idles the main looper for 50 ms itself, so the restored value can be applied
        // while the wait runs.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); AppColors.isDark() == !before }
        assertTrue(AppColors.isDark() == !before)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
