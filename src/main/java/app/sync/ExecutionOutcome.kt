/*
 * Represents an execution's result: success with its plan and all-applied flag, or failure with
 * its error.
 */
package app.sync

sealed interface ExecutionOutcome {
    data class Success(
        val plan: SynchronizationPlan,
        val reason: ExecutionReason,
        val allResourcesApplied: Boolean
    ) : ExecutionOutcome

    data class Failure(
        val reason: ExecutionReason,
        val error: Throwable
    ) : ExecutionOutcome
}
