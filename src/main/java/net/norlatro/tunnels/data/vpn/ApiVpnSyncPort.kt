package net.norlatro.tunnels.data.vpn

/** Port adapter delegating to the app-level VpnRepository. */
object ApiVpnSyncPort : VpnSyncPort {
    /**
     * A stateless singleton that forwards every call unchanged to VpnRepository.
     */
    override suspend fun getConfig(): VpnCallResult<VpnConfigDto> =
        VpnRepository.getConfig()

    override suspend fun getState(keyFingerprint: String?): VpnCallResult<VpnStateDto> =
        VpnRepository.getState(keyFingerprint)

    override suspend fun registerKey(
        publicKey: String,
        deviceId: String,
        appVersion: String,
        platform: String,
    ): VpnCallResult<VpnStateDto> =
        VpnRepository.registerKey(publicKey, deviceId, appVersion, platform)
}
