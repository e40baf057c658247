package net.norlatro.tunnels.data.vpn;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter for VpnReconciliationManager.formatEntry; any argument that is not a String
 * fails the cast.
 */
public final class VpnReconciliationMapper implements Function1 {
    
    @Override
    public final Object invoke(Object p0) {
        return VpnReconciliationManager.formatEntry((String) p0);
    }
}
