package app.feedback

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The callback receives flowTask.isSuccessful unchanged, with no other outcome detail.
 */
internal class ReviewResultListener(private val callback: (Boolean) -> Unit) : OnCompleteListener<Void> {
    override fun onComplete(flowTask: Task<Void>) {
        callback(flowTask.isSuccessful)
    }
}
