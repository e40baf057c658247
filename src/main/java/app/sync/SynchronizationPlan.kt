package app.sync

/**
 * The resources one sync runs, in order. A failure of an optional one (refreshed only because its
 * local copy is old, not because its version changed) does not make the sync incomplete.
 */
data class SynchronizationPlan(
    val staleResourceTypes: List<String>,
    val optionalResourceTypes: Set<String>
)
