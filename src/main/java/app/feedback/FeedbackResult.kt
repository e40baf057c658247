package app.feedback

/**
 * Result of submitFeedback; the reducer turns every non-success into an ERROR phase with a
 * message.
 */
sealed class FeedbackResult {
    data class Success(val ticketId: String) : FeedbackResult() // successful response with a ticket
    object NetworkError : FeedbackResult()                      // timeout, unknown host or other I/O failure
    object Unauthorized : FeedbackResult()                      // 401
    object RateLimited : FeedbackResult()                       // 429
    data class ServerError(val code: Int) : FeedbackResult()    // other 4xx/5xx
    object UnknownError : FeedbackResult()                      // any other status or exception
}
