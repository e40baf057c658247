package net.norlatro.tunnels.data.vpn

/** The stored config the VPN service applies. */
data class AppliedVpnConfig(
    val deviceId: String?, val assignedIp: String,
    val serverPublicKey: String, val serverEndpoint: String,
    val dns: String, val allowedIps: String?,
    val maxSessionSeconds: Int?, val keyFingerprint: String,
    val configVersion: Long, val obfuscation: ObfuscationDto?
)
