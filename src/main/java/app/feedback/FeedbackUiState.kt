/*
 * Feedback form state; submitting needs non-blank text and no submission already running.
 */
package app.feedback

data class FeedbackUiState(
    val text: String = "",
    val phase: FeedbackPhase = FeedbackPhase.IDLE,
    val errorMessage: String? = null
) {
    fun canSubmit(): Boolean = text.isNotBlank() && phase != FeedbackPhase.SUBMITTING
}
