package app.flow

import subscription.sync.AuthorizationLog
import subscription.sync.LapseReason
import vpn.viewmodel.TunnelLog

/** Records a VPN authorization lapse: the log, and the lapse event the VPN screen acts on. */
object AuditLogger {
    fun record(reason: LapseReason) {
        TunnelLog.log("[Audit] VPN authorization lapsed: $reason")
        AuthorizationLog.events.tryEmit(reason)
    }
}
