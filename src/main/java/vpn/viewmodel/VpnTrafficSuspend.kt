/*
 * Takes no arguments and returns TunnelRegistry.trafficSnapshot's result directly.
 */
package vpn.viewmodel

suspend fun VpnTrafficSuspend() = TunnelRegistry.trafficSnapshot()
