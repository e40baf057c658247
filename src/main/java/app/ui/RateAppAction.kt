package app.ui

import android.app.Activity
import app.feedback.SupportViewModel

class RateAppAction(
    private val activity: Activity?,
    private val supportVm: SupportViewModel,
) : () -> Unit {
    override fun invoke() {
        // Without an Activity no review is requested, and the tap does nothing.
        if (activity != null) {
            supportVm.requestReview(activity, "manual")
        }
    }
}
