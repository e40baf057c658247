/*
 * Holds one read-only snapshot of a device's VPN state: its key, peer, config versions, sync
 * flags, required action and capabilities.
 */
package net.norlatro.tunnels.data.vpn

/**
 * Every property has a default, so any left out reads as null, false or zero, except
 * accountActive, which starts true. Timestamps stay unparsed strings, and equals and copy cover
 * all twenty-five properties.
 */
data class VpnStateDto(
    val deviceId: String? = null,
    val deviceDisabled: Boolean = false,
    val deviceDisabledReason: String? = null,
    val accountActive: Boolean = true,
    val keyState: String? = null,
    val keyFingerprint: String? = null,
    val keyRegisteredAt: String? = null,
    val assignedIp: String? = null,
    val peerEnabled: Boolean = false,
    val quotaSuspended: Boolean = false,
    val configVersion: Long = 0,
    val appliedVersion: Long = 0,
    val interfaceInSync: Boolean = false,
    val shouldBeOnline: Boolean = false,
    val lastHandshake: String? = null,
    val lastReconciledAt: String? = null,
    val lastReconcileError: String? = null,
    val requiredAction: String? = null,
    val requiredActionReason: String? = null,
    val apiVersion: String? = null,
    val minClientVersion: String? = null,
    val correlationId: String? = null,
    val plan: String? = null,
    val capabilities: VpnCapabilitiesDto? = null,
    val authorizationLeaseExpired: Boolean = false
)
