/*
 * Closed set of activation states; every state except Idle carries an ActivationKind, and each
 * exhaustive when over it must handle all seven cases.
 */
package activation

sealed interface ActivationState {
    data object Idle : ActivationState

    data class Waiting(
        val kind: ActivationKind,
        val startedAtEpochMs: Long,
    ) : ActivationState

    data class Activating(
        val kind: ActivationKind,
        val startedAtEpochMs: Long,
    ) : ActivationState

    /**
     * Stores the activation time instead of a start time, so startedAt yields null here.
     */
    data class Activated(
        val kind: ActivationKind,
        val activatedAtEpochMs: Long,
    ) : ActivationState

    data class Failed(
        val kind: ActivationKind,
        val startedAtEpochMs: Long,
        val reason: String?,
    ) : ActivationState

    data class TimedOut(
        val kind: ActivationKind,
        val startedAtEpochMs: Long,
    ) : ActivationState

    data class Offline(
        val kind: ActivationKind,
        val startedAtEpochMs: Long,
        val wasTimedOut: Boolean,
    ) : ActivationState
}
