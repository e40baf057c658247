package net.norlatro.tunnels.data.support

/**
 * Feedback message sent to support.
 */
data class FeedbackRequest(
    val message: String,
    val appVersion: String,
    val platform: String = "android",
    val deviceLocale: String? = null,
)
