package net.norlatro.tunnels.data.vpn

/**
 * Server-driven directive translated from a [VpnStateDto] — or from a
 * [VpnCallResult.Rejected] — plus what the device locally knows.
 */
sealed class VpnSyncAction {
    /** A key has to be registered, e.g. no local key yet or the local key is unknown to the server. */
    data class RegisterKey(val reason: String) : VpnSyncAction()

    /** The user has to sign in again. */
    object LoginRequired : VpnSyncAction()

    /** Everything in sync. */
    object Ready : VpnSyncAction()

    /** The server has not finished reconciling yet. */
    data class WaitForServer(val reason: String) : VpnSyncAction()

    /** Blocked for the given reason. */
    data class Blocked(val reason: VpnBlockReason) : VpnSyncAction()

    /** This build is below the minimum client version the server accepts. */
    object UpdateRequired : VpnSyncAction()

    /** Retryable failure (e.g. TOKEN_EXPIRED). */
    data class Retry(val reason: String) : VpnSyncAction()
}
