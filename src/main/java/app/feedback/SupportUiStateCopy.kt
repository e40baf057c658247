package app.feedback

/**
 * Kotlin callers copy the Java state by name, like a data class: `it.copy(activeSmartPrompt = null)`.
 */
fun SupportUiState.copy(
    activeSmartPrompt: PromptType? = this.activeSmartPrompt,
    showFeedbackSheet: Boolean = this.showFeedbackSheet,
): SupportUiState = SupportUiState(activeSmartPrompt, showFeedbackSheet)
