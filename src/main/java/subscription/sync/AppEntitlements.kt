package subscription.sync

import android.content.Context
import net.norlatro.tunnels.data.subscription.SubscriptionResponse

/** What the backend grants this account, as last cached from GET api/subscription. */
data class AppEntitlements(
    val isPremium: Boolean,
    val noAds: Boolean,
    val plan: String?,
) {
    companion object {
        /** Premium is an active "premium" plan; no-ads is the no-ads subscription or the lifetime purchase. */
        fun of(subscription: SubscriptionResponse?): AppEntitlements =
            AppEntitlements(
                isPremium = subscription != null && subscription.isActive &&
                    subscription.plan.equals("premium", ignoreCase = true),
                noAds = subscription != null && (subscription.noAdsActive || subscription.hasNoAdsLifetime),
                plan = subscription?.plan,
            )

        fun read(context: Context): AppEntitlements = of(SubscriptionCache.readCached(context))
    }
}
