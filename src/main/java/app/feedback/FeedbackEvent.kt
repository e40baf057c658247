/*
 * Lists the inputs the feedback reducer reacts to: user edits, submit, an API result and reset.
 */
package app.feedback

sealed class FeedbackEvent {
    data class TextChanged(val text: String) : FeedbackEvent()
    object Submit : FeedbackEvent()
    data class ResultReceived(val result: FeedbackResult) : FeedbackEvent()
    object Reset : FeedbackEvent()
}
