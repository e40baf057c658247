package net.norlatro.tunnels.data.support

/**
 * Support's reply to a submitted feedback message.
 *
 * - `success`: whether the submission was accepted.
 * - `ticketId`: identifier assigned to the submission.
 */
data class FeedbackResponse(
    val success: Boolean,
    val ticketId: String,
)
