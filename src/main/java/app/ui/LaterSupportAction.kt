package app.ui

import app.feedback.SupportViewModel

class LaterSupportAction(
    private val supportViewModel: SupportViewModel
) : Function0<Unit> {
    /**
     * Dismisses the support prompt, passing the fixed string "later".
     */
    override fun invoke() {
        supportViewModel.dismissPrompt("later")
    }
}
