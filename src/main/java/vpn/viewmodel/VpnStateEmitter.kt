package vpn.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import subscription.sync.LapseReason

// Stores each received lapse reason in the UI state, then stops the tunnel.
class VpnStateEmitter(private val viewModel: VpnViewModel) : FlowCollector<LapseReason> {
    override suspend fun emit(value: LapseReason) {
        viewModel.state.update { it.copy(lapseReason = value) }
        // The reason is stored before stopping, so it stays recorded even if stopTunnel throws.
        viewModel.stopTunnel()
    }
}
