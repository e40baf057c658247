package app.sync

import vpn.viewmodel.TunnelLog

/**
 * The sync log helper: value holds the correlation id used in log lines. R8 had merged it with the
 * Tasks waiter, which is TaskLatch now.
 */
class SyncCallback {
    // The correlation id used in log lines.
    val value: Any

    constructor(correlationId: String) {
        value = correlationId
    }

    fun logSkipped(resourceType: String, reason: SkipReason) {
        TunnelLog.log("[Sync] Executor skipped: resource=$resourceType cause=$reason correlationId=${value as String}")
    }
}
