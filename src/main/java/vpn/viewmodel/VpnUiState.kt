package vpn.viewmodel

import java.time.LocalDate
import java.time.ZoneOffset
import subscription.sync.AuthorizationGate
import subscription.sync.LapseReason

/** The VPN screen's state, kept by [VpnViewModel]. */
data class VpnUiState(
    val status: ConnectionStatus = ConnectionStatus.DISCONNECTED,
    /** Seconds since the tunnel came up. */
    val uptimeSeconds: Long = 0L,
    val selectedServer: String? = null,
    /** The server's address as shown (host, or host and port). */
    val serverEndpoint: String? = null,
    val browserThroughVpn: Boolean = false,
    /** Seconds left in a timed (free) session; null for an untimed one. */
    val adRemainingSeconds: Long? = null,
    /** A stop or restart is under way; the ticker and the health watch pause meanwhile. */
    val transitioning: Boolean = false,
    val tunnelAddress: String? = null,
    val errorMessage: String? = null,
    /** What the stored authorization says keeps the VPN from connecting, if anything. */
    val gate: AuthorizationGate? = null,
    val bytesIn: Long = 0L,
    val bytesOut: Long = 0L,
    /** Why the backend refused or ended the session (blocked account, quota). */
    val lapseReason: LapseReason? = null,
    /** A reconnect (stop, then connect) is under way. */
    val reconnecting: Boolean = false,
    /** elapsedRealtime (ms) at which the tunnel came up; null while not connected. */
    val establishedAt: Long? = null,
) {
    /** The server as named on the Home screen. */
    val serverName: String? get() = selectedServer ?: serverEndpoint

    /** A refusal or an error message is showing. */
    val hasWarning: Boolean get() = lapseReason != null || errorMessage != null

    /** For a daily quota lapse, when the quota resets (the next UTC midnight, epoch ms). */
    val quotaResetAt: Long?
        get() = if (lapseReason == LapseReason.QUOTA_EXCEEDED) {
            LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        } else {
            null
        }
}
