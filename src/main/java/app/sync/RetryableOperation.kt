package app.sync

/**
 * One resource's session: refreshes that resource from the backend and returns true when it was
 * applied. The dispatcher retries it per RetryPolicy; an exception counts as a failed attempt.
 */
interface RetryableOperation {
    /**
     * May suspend, so callers must handle the suspended marker as a result.
     */
    suspend fun execute(): Boolean
}

typealias ResourceExecutor = RetryableOperation
