package app.feedback

import android.app.Application
import android.app.Activity
import android.os.Looper
import androidx.core.os.HandlerCompat
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

internal class ReviewManagerHolder {
    /**
     * Typed Any because the constructors store different types. Callers must cast, as
     * ReviewFlowListener does.
     */
    val manager: Any

    constructor(context: Application) {
        // Uses the passed Application when applicationContext is null.
        val applicationContext = context.applicationContext ?: context
        manager = ReviewManagerFactory.create(applicationContext)
    }

    constructor() {
        manager = HandlerCompat.createAsync(Looper.getMainLooper())
    }

    /**
     * Asks Play for a review: request the flow, then launch it (ReviewFlowListener). [onComplete]
     * gets false when either step fails.
     */
    fun requestReview(activity: Activity, onComplete: (Boolean) -> Unit) {
        (manager as ReviewManager).requestReviewFlow()
            .addOnCompleteListener(ReviewFlowListener(this, activity, onComplete))
    }
}
