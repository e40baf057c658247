/*
 * Subscription state; missing flags default to inactive with ads shown.
 */
package net.norlatro.tunnels.data.auth

data class Subscription(
    val plan: String?,
    val status: String?,
    val expireDate: String?,
    val daysRemaining: Int?,
    val isActive: Boolean = false,
    val showAds: Boolean = true
)
