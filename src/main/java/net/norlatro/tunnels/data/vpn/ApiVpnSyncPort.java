package net.norlatro.tunnels.data.vpn;

import kotlin.coroutines.Continuation;

/** Port adapter delegating to the app-level VpnRepository. */
public final class ApiVpnSyncPort implements VpnSyncPort {
    /**
     * A stateless singleton that forwards every call unchanged to VpnRepository.INSTANCE.
     */
    public static final ApiVpnSyncPort INSTANCE = new ApiVpnSyncPort();

    private ApiVpnSyncPort() {
    }

    @Override
    public Object getConfig(
    Continuation<? super VpnCallResult<VpnConfigDto>> $completion) {
        // The continuation is passed through, so any suspension and the eventual result belong to
        // the repository call.
        return VpnRepository.INSTANCE.getConfig($completion);
    }

    @Override
    public Object getState(
    String deviceId,
    Continuation<? super VpnCallResult<VpnStateDto>> $completion) {
        return VpnRepository.INSTANCE.getState(deviceId, $completion);
    }

    @Override
    public Object registerKey(
    String deviceId,
    String publicKey,
    String fingerprint,
    String accountTag,
    Continuation<? super VpnCallResult<VpnStateDto>> $completion) {
        return VpnRepository.INSTANCE.registerKey(deviceId, publicKey, fingerprint, accountTag, $completion);
    }
}
