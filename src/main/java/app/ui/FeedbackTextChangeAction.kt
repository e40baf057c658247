package app.ui

import app.feedback.FeedbackEvent
import app.feedback.FeedbackReducer
import app.feedback.FeedbackViewModel
import kotlinx.coroutines.flow.update

class FeedbackTextChangeAction(
    private val receiver: FeedbackViewModel
) : (String) -> Unit {
    override fun invoke(query: String) {
        // update can rerun the reducer under contention, so reduce must stay pure.
        receiver.uiState.update { FeedbackReducer.reduce(it, FeedbackEvent.TextChanged(query)) }
    }
}
