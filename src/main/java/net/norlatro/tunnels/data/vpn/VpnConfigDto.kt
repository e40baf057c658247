package net.norlatro.tunnels.data.vpn

/**
 * Tunnel configuration as received from the server; every field has a default and may be omitted.
 */
data class VpnConfigDto(
    val deviceId: String? = null,
    val assignedIp: String? = null,
    val serverPublicKey: String? = null,
    val serverEndpoint: String? = null,
    val dns: String? = null,
    val allowedIPs: String? = null,
    val obfuscation: ObfuscationDto? = null,
    val clientKeyFingerprint: String? = null,
    val configVersion: Long = 0L,
    val keyState: String? = null,
    val interfaceInSync: Boolean = false,
    val plan: String? = null,
    val capabilities: VpnCapabilitiesDto? = null,
)
