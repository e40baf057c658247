/*
 * Restarts activation for the current kind: it publishes Activating, starts the timers and
 * requests a sync.
 */
package app.ui.callbacks

import activation.ActivationState
import activation.ActivationViewModel
import activation.kindOf

class RecordUsageReference(private val viewModel: ActivationViewModel) : () -> Unit {
    override fun invoke() {
        val current = viewModel.activationStateFlow.value
        val kind = current.kindOf()
        // When the current state yields no kind, nothing happens.
        if (kind != null) {
            // The state and the timers share this one timestamp.
            val now = System.currentTimeMillis()
            viewModel.publishState(ActivationState.Activating(kind, now))
            viewModel.startTimers(now)
            viewModel.requestSync()
        }
    }
}
