/*
 * Sends feedback only when the current state allows it. It applies the Submit event through the
 * reducer, then launches the submit action in the view model's scope.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.feedback.FeedbackEvent
import app.feedback.FeedbackReducer
import app.feedback.FeedbackViewModel
import app.feedback.SubmitFeedbackAction
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedbackSendFunction(
    private val viewModel: FeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        val state = viewModel.uiState
        if (state.value.canSubmit()) {
            // The text is trimmed before the reducer runs, so the text that is sent comes from the
            // state as it was before Submit was applied.
            val text = state.value.text.trim()
            state.update { FeedbackReducer.reduce(it, FeedbackEvent.Submit) }
            viewModel.viewModelScope.launch { SubmitFeedbackAction(viewModel, text).submit() }
        }
    }
}
