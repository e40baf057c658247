package app.sync

import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vpn.viewmodel.TunnelLog

/**
 * The app's entry to the sync engine: one sync at a time, on cold start, resume, push and manual
 * triggers.
 */
object SynchronizationCoordinator {

    /**
     * Returns the resource keys (a Set<String>) whose local copy is too old to trust; they are
     * refreshed whatever the manifest says. SafeTunnelsApp sets RefreshKeysProvider(app, 1).
     */
    @Volatile
    var forcedStaleKeys: () -> Any = { emptySet<String>() }

    /** How often, and how far apart, a failing session is tried within one sync. */
    @Volatile
    var retryPolicy: RetryPolicy = RetryPolicy(3, 2_000L)

    private val syncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = syncing.asStateFlow()

    private val lastSyncAt = MutableStateFlow(0L)

    /** Epoch millis of the last sync that got a manifest; 0 before. Screens re-read their caches on each value. */
    val lastSyncAtFlow: StateFlow<Long> = lastSyncAt.asStateFlow()

    private val mutex = Mutex()

    /**
     * Runs one sync after any running one. A push passes its correlation id; otherwise a dashless
     * UUID is made, sent as X-Correlation-Id and written in the log lines.
     */
    suspend fun sync(trigger: ExecutionReason, correlationId: String? = null): ExecutionOutcome = mutex.withLock {
        val syncId = correlationId ?: UUID.randomUUID().toString().replace("-", "")
        syncing.value = true
        try {
            val forced = (forcedStaleKeys() as? Set<*>)?.filterIsInstance<String>()?.toSet().orEmpty()
            TunnelLog.log("[Sync] Sync start: reason=$trigger forcedStale=$forced correlationId=$syncId")
            val outcome = SyncEngine.performSync(trigger, syncId, forced, retryPolicy)
            if (outcome is ExecutionOutcome.Success) {
                lastSyncAt.value = maxOf(System.currentTimeMillis(), lastSyncAt.value + 1)
            }
            TunnelLog.log("[Sync] Sync end: reason=$trigger outcome=$outcome correlationId=$syncId")
            outcome
        } finally {
            syncing.value = false
        }
    }
}
