/*
 * Dismisses the prompt as rated, then asks for a review with source smart_prompt only when an
 * activity is present. Without an activity, only the dismissal happens.
 */
package app.ui

import android.app.Activity
import app.feedback.SupportViewModel

class RatedPromptAction(private val activity: Activity?, private val supportVm: SupportViewModel) :
    () -> Unit {
    override fun invoke() {
        supportVm.dismissPrompt("rated")
        if (this.activity != null) {
            supportVm.requestReview(this.activity, "smart_prompt")
        }
    }
}
