package net.norlatro.tunnels.data.subscription

/**
 * Omitted showAds means ads stay on; other flags default false, and dates may be null.
 */
data class SubscriptionResponse(
    val plan: String?,
    val status: String?,
    val startDate: String?,
    val expireDate: String?,
    val daysRemaining: Int?,
    val isActive: Boolean = false,
    val showAds: Boolean = true,  // Whether to show ads
    val noAdsActive: Boolean = false,  // No-ads subscription active
    val noAdsExpireDate: String? = null,  // No-ads expiry date
    val hasNoAdsLifetime: Boolean = false  // Lifetime no-ads purchase
)
