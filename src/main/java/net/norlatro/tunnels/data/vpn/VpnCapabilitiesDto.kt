/*
 * Four optional limits, in bytes, megabits and seconds, each null by default.
 */
package net.norlatro.tunnels.data.vpn

data class VpnCapabilitiesDto(
    val dailyBytes: Long? = null,
    val downloadMbit: Int? = null,
    val uploadMbit: Int? = null,
    val maxSessionSeconds: Int? = null,
)
