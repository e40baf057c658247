/*
 * Defines a closed set of outcomes, each carrying an applied configuration, a text or typed
 * reason, or no data.
 */
package net.norlatro.tunnels.data.vpn

sealed class VpnReconcileResult {
    data class Synchronized(val config: AppliedVpnConfig) : VpnReconcileResult()
    data class Pending(val reason: String) : VpnReconcileResult()
    data class Blocked(val reason: VpnBlockReason) : VpnReconcileResult()
    data class Unreachable(val reason: String) : VpnReconcileResult()
    data class KeyUnavailable(val reason: String) : VpnReconcileResult()
    /**
     * These two cases carry no data and are singletons, so match them by type or identity.
     */
    object UpdateRequired : VpnReconcileResult()
    object LoginRequired : VpnReconcileResult()
}
