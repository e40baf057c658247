/*
 * Suspends for two seconds and then calls onDismiss, but only when the phase is SUCCESS; other
 * phases return at once.
 */
package app.support

import app.feedback.FeedbackPhase
import app.feedback.FeedbackUiState
import kotlinx.coroutines.delay

suspend fun closeAfterFeedbackSent(state: FeedbackUiState, onDismiss: () -> Unit) {
    if (state.phase == FeedbackPhase.SUCCESS) {
        delay(2000L)
        onDismiss.invoke()
    }
}
