package app.billing2

/** The store's view of the two entitlements ("premium", "no_ads") after a syncPurchases. */
data class StoreEntitlements(
    val premium: Boolean,
    val noAds: Boolean,
)
