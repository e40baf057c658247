package app.sync

import vpn.viewmodel.TunnelLog

/**
 * The sync log helper: it holds the correlation id used in log lines.
 */
class SyncLog {
    // The correlation id used in log lines.
    val correlationId: String

    constructor(correlationId: String) {
        this.correlationId = correlationId
    }

    fun logSkipped(resourceType: String, reason: SkipReason) {
        TunnelLog.log("[Sync] Executor skipped: resource=$resourceType cause=$reason correlationId=$correlationId")
    }
}
