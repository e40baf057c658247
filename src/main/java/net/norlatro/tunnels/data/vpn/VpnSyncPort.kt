package net.norlatro.tunnels.data.vpn

/** Network calls used by VPN sync. */
interface VpnSyncPort {

    suspend fun getConfig(): VpnCallResult<VpnConfigDto>

    /** A null fingerprint asks for the state without naming a key. */
    suspend fun getState(keyFingerprint: String?): VpnCallResult<VpnStateDto>

    /** Registers or rotates the device's key. */
    suspend fun registerKey(
        publicKey: String,
        deviceId: String,
        appVersion: String,
        platform: String,
    ): VpnCallResult<VpnStateDto>
}
