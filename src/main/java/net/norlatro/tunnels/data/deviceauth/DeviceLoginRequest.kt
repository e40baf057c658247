/*
 * Identifies a device by required ID; the integrity token and nonce default to null.
 */
package net.norlatro.tunnels.data.deviceauth

data class DeviceLoginRequest(
    val deviceId: String,
    val integrityToken: String? = null,
    val attestationNonce: String? = null
)
