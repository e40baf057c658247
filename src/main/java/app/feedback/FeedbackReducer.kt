/*
 * Computes the next feedback-form state from the current state and one event, with no side
 * effects. Text edits move between IDLE and TYPING. Submit enters SUBMITTING only when canSubmit()
 * allows it. A repository result ends in SUCCESS, or in ERROR with a user-facing message.
 */
package app.feedback

object FeedbackReducer {
    fun reduce(state: FeedbackUiState, event: FeedbackEvent): FeedbackUiState = when (event) {
        is FeedbackEvent.TextChanged -> {
            // Edits are dropped while a send is in flight, so the shown text stays the text being
            // sent.
            if (state.phase == FeedbackPhase.SUBMITTING) state
            else {
                // Feedback text is capped at 1000 characters.
                val clamped = event.text.take(1000)
                // Builds a fresh state instead of copying, so any other fields take their
                // defaults. For example, "   " gives IDLE, "hi" gives TYPING, and any earlier
                // error is cleared.
                FeedbackUiState(
                    text = clamped,
                    phase = if (clamped.isBlank()) FeedbackPhase.IDLE else FeedbackPhase.TYPING,
                    errorMessage = null,
                )
            }
        }

        FeedbackEvent.Submit -> {
            // When canSubmit() is false, the same state object is returned and nothing changes.
            if (state.canSubmit()) state.copy(phase = FeedbackPhase.SUBMITTING, errorMessage = null)
            else state
        }

        is FeedbackEvent.ResultReceived -> when (event.result) {
            is FeedbackResult.Success -> state.copy(phase = FeedbackPhase.SUCCESS, errorMessage = null)
            FeedbackResult.NetworkError -> state.copy(
                phase = FeedbackPhase.ERROR,
                errorMessage = "Couldn't send feedback. Check your connection and try again.",
            )
            FeedbackResult.Unauthorized -> state.copy(
                phase = FeedbackPhase.ERROR,
                errorMessage = "Your session has expired. Please sign in again to send feedback.",
            )
            FeedbackResult.RateLimited -> state.copy(
                phase = FeedbackPhase.ERROR,
                errorMessage = "You've sent a few messages already \u2014 try again in a bit.",
            )
            is FeedbackResult.ServerError, FeedbackResult.UnknownError -> state.copy(
                phase = FeedbackPhase.ERROR,
                errorMessage = "Couldn't send feedback. Check your connection and try again.",
            )
        }

        // Discards everything, including the typed text.
        FeedbackEvent.Reset -> FeedbackUiState()
    }
}
