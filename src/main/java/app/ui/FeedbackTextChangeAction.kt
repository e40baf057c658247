/*
 * Runs each edited text through the feedback reducer as a TextChanged event and stores the result
 * in the view model's ui state.
 */
package app.ui

import app.feedback.FeedbackEvent
import app.feedback.FeedbackReducer
import app.feedback.FeedbackViewModel
import kotlinx.coroutines.flow.update

class FeedbackTextChangeAction(
    private val viewModel: FeedbackViewModel
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.uiState.update { FeedbackReducer.reduce(it, FeedbackEvent.TextChanged(text)) }
    }
}
