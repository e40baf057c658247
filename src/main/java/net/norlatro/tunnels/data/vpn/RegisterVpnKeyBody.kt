/*
 * Body sent by registerKey; only publicKey is required, the others default to null.
 */
package net.norlatro.tunnels.data.vpn

data class RegisterVpnKeyBody(
    val publicKey: String,
    val deviceId: String? = null,
    val appVersion: String? = null,
    val platform: String? = null,
)
