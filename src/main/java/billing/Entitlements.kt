package billing

import android.content.Context
import app.auth.AuthPreferences
import net.norlatro.tunnels.data.subscription.SubscriptionResponse
import subscription.sync.AppEntitlements
import subscription.sync.SubscriptionCache

/**
 * What the signed-in (device) account may use, as the screens read it: its plan, Premium, the
 * no-ads purchase and whether ads are shown. [source] tells where it was read from.
 */
data class Entitlements(
    val plan: String = "free",
    val isPremium: Boolean = false,
    val status: String? = null,
    val noAdsActive: Boolean = false,
    val shouldShowAds: Boolean = true,
    val source: String = "none",
    val adFree: Boolean = false,
) {
    companion object {
        /**
         * Reads the cached GET api/subscription answer; before one is cached, the plan stored at
         * sign-in. Ads show unless Premium or no-ads is held, the subscription turns them off, or
         * the app config disabled them.
         */
        fun load(context: Context, subscription: SubscriptionResponse? = SubscriptionCache.readCached(context)): Entitlements {
            val prefs = runCatching { AuthPreferences.prefs }.getOrNull()
            val granted = AppEntitlements.of(subscription)
            val plan = subscription?.plan ?: prefs?.getString("plan", null) ?: "free"
            val premium = if (subscription != null) granted.isPremium else plan.equals("premium", ignoreCase = true)
            val noAds = if (subscription != null) granted.noAds else plan.equals("no_ads", ignoreCase = true)
            val adFree = premium || noAds
            return Entitlements(
                plan = plan,
                isPremium = premium,
                status = subscription?.status,
                noAdsActive = noAds,
                shouldShowAds = !adFree && (subscription?.showAds ?: true) && (prefs?.getBoolean("ads_enabled", true) ?: true),
                source = if (subscription != null) "subscription_cache" else if (prefs?.contains("plan") == true) "sign_in" else "none",
                adFree = adFree,
            )
        }
    }
}
