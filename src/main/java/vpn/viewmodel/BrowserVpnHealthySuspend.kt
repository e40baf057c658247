/*
 * Returns true only when TunnelRegistry.checkHealth gives TunnelHealth.HEALTHY; every other health
 * value gives false.
 */
package vpn.viewmodel

import android.app.Application
import net.norlatro.tunnels.data.vpn.TunnelHealth

suspend fun BrowserVpnHealthySuspend(application: Application): Boolean = TunnelRegistry.checkHealth(application) == TunnelHealth.HEALTHY
