package app.feedback

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

internal class ReviewFlowListener(
    private val holder: ReviewManagerHolder,
    private val activity: Activity,
    private val callback: (Boolean) -> Unit,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(requestTask: Task<ReviewInfo>) {
        // If the request failed, callback gets false and no activity is started.
        if (requestTask.isSuccessful) {
            val reviewManager = holder.manager as ReviewManager
            val reviewInfo = requestTask.result
            // The callback is reached only through ReviewResultListener on flowTask.
            val flowTask: Task<Void> = reviewManager.launchReviewFlow(activity, reviewInfo)
            flowTask.addOnCompleteListener(ReviewResultListener(callback))
        } else {
            callback(false)
        }
    }
}
