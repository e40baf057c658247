// Stand-in for the app store behind RevenueCat, which is not served here. Nothing is ever paid
// unless a test calls buyOnNextPaywall itself.
package com.revenuecat.purchases

import java.util.Date

object StoreStandIn {
    /** The offerings the store's dashboard would list for this app. */
    val offerings = mutableListOf("premium_offering", "no_ads_lifetime")
    val paywallsShown = mutableListOf<String>()
    private var pending: Pair<String, Date?>? = null

    /** For tests only: the next paywall ends in a purchase of [entitlement], valid until [expiry] (null: lifetime). */
    fun buyOnNextPaywall(entitlement: String, expiry: Date? = null) {
        pending = entitlement to expiry
    }

    internal fun completePendingPurchase(): CustomerInfo? {
        val (entitlement, expiry) = pending ?: return null
        pending = null
        val purchases = Purchases.sharedInstance
        purchases.grant(entitlement, expiry)
        return purchases.customerInfo
    }
}
