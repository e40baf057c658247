package vpn.viewmodel

import android.app.Application
import net.norlatro.tunnels.data.vpn.VpnConfigStore

suspend fun StartTunnelServerIpSuspend(application: Application): String? {
    val config = VpnConfigStore(application).load()
    val serverEndpoint = config?.serverEndpoint
    TunnelLog.log("ViewModel: endpoint=$serverEndpoint")
    TunnelRegistry.refresh(application)
    return if (serverEndpoint != null) {
        // Extract IP (strip brackets for IPv6)
        if (serverEndpoint.startsWith("[")) {
            // "[2001:db8::1]:51820" becomes "2001:db8::1", dropping the port.
            serverEndpoint.substringBefore("]").removePrefix("[")
        } else {
            // "203.0.113.5:51820" becomes "203.0.113.5". A blank endpoint trims to empty, so the
            // untrimmed original is returned.
            serverEndpoint.substringBeforeLast(":").trim().takeIf { it.isNotEmpty() } ?: serverEndpoint
        }
    } else null
}
