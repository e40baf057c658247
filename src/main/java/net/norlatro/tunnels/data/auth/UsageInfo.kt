/*
 * Traffic usage snapshot: used-byte counts and totals default to zero; human-readable texts, daily
 * limit and percent to null; quota suspension to false.
 */
package net.norlatro.tunnels.data.auth

data class UsageInfo(
    val downloadBytes: Long = 0,
    val uploadBytes: Long = 0,
    val totalBytes: Long = 0,
    val downloadHuman: String? = null,
    val uploadHuman: String? = null,
    val totalHuman: String? = null,
    val dailyBytesUsed: Long = 0,
    val dailyBytesUsedHuman: String? = null,
    val dailyLimitBytes: Long? = null,
    val dailyLimitHuman: String? = null,
    val dailyUsagePercent: Double? = null,
    val isQuotaSuspended: Boolean = false
)
