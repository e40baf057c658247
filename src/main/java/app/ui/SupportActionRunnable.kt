package app.ui

import app.feedback.FeedbackViewModel
import app.feedback.SupportViewModel

class SupportActionRunnable(
    val feedbackVm: FeedbackViewModel,
    val supportVm: SupportViewModel
) : () -> Unit {
    override fun invoke() {
        // Closes feedback before showing support, so one panel replaces the other.
        feedbackVm.dismiss()
        supportVm.setVisible(true)
    }
}
