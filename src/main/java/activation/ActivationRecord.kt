/*
 * Immutable value: kind, phase, start time, timeout flag and optional reason.
 */
package activation

data class ActivationRecord(
    val kind: ActivationKind,
    val phase: String,
    val startedAtEpochMs: Long,
    val wasTimedOut: Boolean = false,
    val reason: String? = null,
)
