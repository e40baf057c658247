package net.norlatro.tunnels.data.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Result of TunnelHealthKt.classifyTunnel; DOWN wins whenever the tunnel is not up, whatever the
 * handshake times are.
 */
public enum TunnelHealth {
    /** No tunnel up. */
    DOWN,
    /** Tunnel up but no handshake yet and still inside the grace window. */
    HANDSHAKING,
    /** Recent handshake inside HANDSHAKE_FRESH_MILLIS. */
    HEALTHY,
    /**
     * Tunnel up but no handshake arrived within the grace window, or the last
     * handshake is older than the freshness window.
     */
    DEGRADED;

    /**
     * Built once, so getEntries avoids the fresh array copy that values() returns on each call.
     */
    private static final EnumEntries<TunnelHealth> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TunnelHealth> getEntries() {
        return $ENTRIES;
    }
}
