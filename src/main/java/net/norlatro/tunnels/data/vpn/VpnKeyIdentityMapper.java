package net.norlatro.tunnels.data.vpn;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter for VpnKeyIdentity.formatByte; any argument that is not a Byte fails the cast.
 */
public final class VpnKeyIdentityMapper implements Function1 {
    
    @Override
    public final Object invoke(Object p0) {
        return VpnKeyIdentity.formatByte((Byte) p0);
    }
}
