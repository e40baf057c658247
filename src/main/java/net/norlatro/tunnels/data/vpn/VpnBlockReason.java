/*
 * Enumerates why the VPN may be blocked. Several names match ApiErrorCode strings, but no mapping
 * between the two is defined here.
 */
package net.norlatro.tunnels.data.vpn;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Reasons for which the VPN can be blocked.
 */
public enum VpnBlockReason {
    ACCOUNT_DISABLED,
    DEVICE_DISABLED,
    DEVICE_LIMIT_REACHED,
    QUOTA_EXCEEDED,
    PEER_DISABLED,
    ADDRESS_POOL_EXHAUSTED,
    UNKNOWN;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<VpnBlockReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VpnBlockReason> getEntries() {
        return $ENTRIES;
    }
}
