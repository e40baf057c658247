package net.norlatro.tunnels.data.vpn;

import kotlin.coroutines.Continuation;

/** Network calls used by VPN sync. */
public interface VpnSyncPort {

    /**
     * Returns Object because these calls suspend; the typed result arrives through the
     * continuation.
     */
    public Object getConfig(
    Continuation<? super VpnCallResult<VpnConfigDto>> $completion);

    public Object getState(
    String deviceId,
    Continuation<? super VpnCallResult<VpnStateDto>> $completion);

    /** Registers or rotates the device's key. */
    public Object registerKey(
    String deviceId,
    String publicKey,
    String fingerprint,
    String configHash,
    Continuation<? super VpnCallResult<VpnStateDto>> $completion);
}
