package app.ui

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import billing.Entitlements
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.StoreStandIn
import device.identity.DeviceIdentity
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.hostedBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import subscription.sync.SubscriptionCache

/**
 * Premium and no-ads as a new user meets them from the start. The store stand-in sells only when
 * the test itself queues a purchase; the backend stand-in then grants the plan, as the store's
 * notice to the backend would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PremiumFromStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val user by lazy { FromStart(compose) }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun plansPaywallActivationBannerCacheAndAdsGates() {
        val deviceId = DeviceIdentity.getDeviceId(compose.activity)
        user.waitFor { user.has("Go Premium") }
        assertTrue(user.has("Remove ads"))

        // Home's "Go Premium" opens the plans; unpaid, the paywall opens and nothing activates.
        compose.onNodeWithText("Go Premium").performClick()
        user.waitFor { user.has("Get Premium") }
        assertTrue(user.has("Remove ads for life"))
        val shown = StoreStandIn.paywallsShown.size
        click("Get Premium")
        user.waitFor { StoreStandIn.paywallsShown.drop(shown) == listOf("premium_offering") }
        repeat(10) { user.step() }
        assertFalse(user.has("Purchase completed"))
        // The store identity check bound the store to the backend's account.
        assertEquals(backend.account(deviceId)!!.id, Purchases.sharedInstance.appUserID)

        // Remove ads for life: the banner loads until the backend grants it.
        StoreStandIn.buyOnNextPaywall("no_ads")
        click("Remove ads for life")
        user.waitFor { user.has("Purchase completed") }
        backend.setSubscription(deviceId, "free", null, noAdsLifetime = true)
        user.waitFor { user.has("Ads Removed") }
        val cached = SubscriptionCache.readCached(compose.activity)!!
        assertTrue(cached.hasNoAdsLifetime && !cached.showAds)
        assertFalse(Entitlements.load(compose.activity).shouldShowAds)
        user.waitFor { !user.has("Remove ads for life") }

        // Premium from the Profile tab; Home then shows the plan and no ad offer.
        StoreStandIn.buyOnNextPaywall("premium", Date.from(Instant.now().plus(30, ChronoUnit.DAYS)))
        click("Get Premium")
        user.waitFor { user.has("Purchase completed") }
        backend.setSubscription(deviceId, "premium", Instant.now().plus(30, ChronoUnit.DAYS), noAdsLifetime = true)
        user.waitFor { user.has("Premium Activated") }
        user.waitFor { user.has("Premium is active") }
        assertTrue(SubscriptionCache.readCached(compose.activity)!!.isActive)
        user.openTab(0)
        user.waitFor { user.has("Premium") }
        assertFalse(user.has("Remove ads"))
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
