/*
 * Read-only helpers that pull shared fields out of any ActivationState; kindOf and startedAt match
 * exhaustively, so a new state fails to compile until added.
 */
package activation

fun ActivationState.kindOf(): ActivationKind? =
    when (this) {
        is ActivationState.Waiting -> kind
        is ActivationState.Activating -> kind
        is ActivationState.Activated -> kind
        is ActivationState.Failed -> kind
        is ActivationState.TimedOut -> kind
        is ActivationState.Offline -> kind
        ActivationState.Idle -> null
    }

/**
 * Null for Activated, which keeps only activatedAtEpochMs, and for Idle.
 */
fun ActivationState.startedAt(): Long? =
    when (this) {
        is ActivationState.Waiting -> startedAtEpochMs
        is ActivationState.Activating -> startedAtEpochMs
        is ActivationState.Failed -> startedAtEpochMs
        is ActivationState.TimedOut -> startedAtEpochMs
        is ActivationState.Offline -> startedAtEpochMs
        is ActivationState.Activated -> null
        ActivationState.Idle -> null
    }

/**
 * Plain type checks: Idle, Activated, Failed and any new state return false.
 */
fun ActivationState.isInFlight(): Boolean =
    this is ActivationState.Waiting ||
        this is ActivationState.Activating ||
        this is ActivationState.TimedOut ||
        this is ActivationState.Offline
