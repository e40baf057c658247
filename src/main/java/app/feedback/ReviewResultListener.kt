package app.feedback

/**
 * The callback receives flowTask.m() unchanged, with no other outcome detail.
 */
internal class ReviewResultListener(private val callback: (Boolean) -> Unit) : s9.d_2<Void> {
    override fun a(flowTask: s9.i_2<Void>) {
        callback(flowTask.m())
    }
}
