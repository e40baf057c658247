package app.feedback

/**
 * Where the feedback sheet stands: empty, being typed, being sent, sent, or failed with a message.
 */
enum class FeedbackPhase {
    IDLE,
    TYPING,
    SUBMITTING,
    SUCCESS,
    ERROR,
}
