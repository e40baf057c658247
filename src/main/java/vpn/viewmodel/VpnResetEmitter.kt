package vpn.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// Clears the pending deadline and resets the elapsed time in the UI state.
class VpnResetEmitter(private val viewModel: VpnViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Every emission gives the same result, so repeated resets are harmless.
        viewModel.adDeadlineElapsed = null
        viewModel.state.update { it.copy(uptimeSeconds = 0L) }
    }
}
