package net.norlatro.tunnels.data.vpn;

public final class TunnelHealthKt {
    /** Maximum age of the last handshake for which the tunnel still counts as healthy. */
    public static final long HANDSHAKE_FRESH_MILLIS = 180000L;
    /**
     * Wall-clock budget the handshake may take before a tunnel that never produced a
     * handshake is considered broken rather than still establishing its first session.
     */
    public static final long HANDSHAKE_GRACE_MILLIS = 20000L;

    /**
     * Classifies the tunnel from whether it is up, the time of the last handshake
     * (zero or less when none happened yet), the current time and the time elapsed
     * while waiting for the first handshake.
     */
    public static final TunnelHealth classifyTunnel(boolean tunnelUp, long lastHandshakeMillis, long nowMillis, long elapsedMillis) {
        if (!tunnelUp) {
            return TunnelHealth.DOWN;
        }
        // Zero or negative means no handshake yet; the grace window is judged from elapsed time,
        // not from the current time.
        if (lastHandshakeMillis <= 0L) {
            // The boundary is inclusive: exactly 20000 ms elapsed still counts as HANDSHAKING.
            if (elapsedMillis <= HANDSHAKE_GRACE_MILLIS) {
                return TunnelHealth.HANDSHAKING;
            }
            return TunnelHealth.DEGRADED;
        }
        // Also inclusive: with a handshake at 1000 and now at 181000 the age is 180000, which is
        // HEALTHY; at 181001 it is DEGRADED.
        if (nowMillis - lastHandshakeMillis <= HANDSHAKE_FRESH_MILLIS) {
            return TunnelHealth.HEALTHY;
        }
        return TunnelHealth.DEGRADED;
    }
}
