/*
 * Returns the TunnelHealth from TunnelRegistry.checkHealth for this application, unchanged.
 */
package vpn.viewmodel

import android.app.Application
import net.norlatro.tunnels.data.vpn.TunnelHealth

suspend fun StartTunnelHealthSuspend(application: Application): TunnelHealth = TunnelRegistry.checkHealth(application)
