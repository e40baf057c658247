package app.feedback

import android.app.Activity
import android.content.Intent
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity

internal class ReviewFlowListener(
    private val holder: ReviewManagerHolder,
    private val activity: Activity,
    private val callback: (Boolean) -> Unit,
) : s9.d_2<t9.b_2> {
    override fun a(requestTask: s9.i_2<t9.b_2>) {
        // If requestTask.m() is false, callback gets false and no activity is started.
        if (requestTask.m()) {
            val reviewManager = holder.manager as t9.f_2
            val reviewInfo = requestTask.i()
            // In both branches, callback is reached only through ReviewResultListener on flowTask.
            val flowTask: s9.a0_2<Void> = if (reviewInfo.b()) {
                s9.l_2.e(null)
            } else {
                val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                intent.putExtra("confirmation_intent", reviewInfo.a())
                intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                val completionSource = s9.j_2<Void>()
                // The listener is attached to completionSource.a rather than the launch, so
                // callback waits on that task.
                intent.putExtra("result_receiver", t9.e_2(reviewManager.b, completionSource))
                activity.startActivity(intent)
                completionSource.a
            }
            flowTask.o(ReviewResultListener(callback))
        } else {
            callback(false)
        }
    }
}
