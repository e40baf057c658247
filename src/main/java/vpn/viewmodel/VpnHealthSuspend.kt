/*
 * Checks tunnel health with the Application that the view model's getApplication returns.
 */
package vpn.viewmodel

import net.norlatro.tunnels.data.vpn.TunnelHealth

suspend fun VpnHealthSuspend(viewModel: VpnViewModel): TunnelHealth = TunnelRegistry.checkHealth(viewModel.getApplication())
