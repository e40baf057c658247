package app.ui

import app.feedback.FeedbackViewModel
import app.feedback.SupportViewModel

/** Clears the feedback error and the pending support feedback flag. */
internal class FeedbackAndSupportReset(
    private val feedbackVm: FeedbackViewModel,
    private val supportVm: SupportViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // The feedback error and the pending support flag are cleared together, so neither
        // outlives the other.
        feedbackVm.clearError()
        supportVm.setFeedbackPending(false)
    }
}
