package app.feedback

/**
 * The smart prompt on screen (SupportUiState.activeSmartPrompt), and the prompt an answer is
 * recorded for (RecordPromptDismissalAction).
 */
enum class PromptType {
    REVIEW,
    SHARE,
}
