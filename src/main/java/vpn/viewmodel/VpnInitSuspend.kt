/*
 * Calls TunnelRegistry.applyConfig with the Application taken from the given view model.
 */
package vpn.viewmodel

suspend fun VpnInitSuspend(viewModel: VpnViewModel) {
    TunnelRegistry.applyConfig(viewModel.getApplication())
}
