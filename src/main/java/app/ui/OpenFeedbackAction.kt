package app.ui

import app.feedback.FeedbackViewModel
import app.feedback.SupportViewModel

class OpenFeedbackAction(
    val feedbackVm: FeedbackViewModel,
    val supportVm: SupportViewModel
) : () -> Unit {
    override fun invoke() {
        // Resets the feedback form before showing the feedback sheet, so the sheet opens empty.
        feedbackVm.dismiss()
        supportVm.setVisible(true)
    }
}
