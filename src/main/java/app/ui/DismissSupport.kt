/*
 * Dismisses the support prompt through the view model, always passing "later".
 */
package app.ui

import app.feedback.SupportViewModel

class DismissSupport(
    private val supportViewModel: SupportViewModel
) : () -> Unit {
    override fun invoke() {
        supportViewModel.dismissPrompt("later")
    }
}
