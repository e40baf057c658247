/*
 * Returns TunnelRegistry.checkHealth's result for the application as is, without mapping it.
 */
package vpn.viewmodel

import android.app.Application
import net.norlatro.tunnels.data.vpn.TunnelHealth

suspend fun VpnHealthCheckSuspend(application: Application): TunnelHealth = TunnelRegistry.checkHealth(application)
