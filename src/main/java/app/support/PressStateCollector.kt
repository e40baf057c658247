/*
 * Turns press interactions into a Boolean state: a press sets it true, a release or cancel sets it
 * false, and any other interaction leaves the state unchanged.
 */
package app.support

import androidx.compose.foundation.interaction.PressInteraction

class PressStateCollector(
    private val isPressed: androidx.compose.runtime.MutableState<Boolean>,
) : kotlinx.coroutines.flow.FlowCollector<androidx.compose.foundation.interaction.Interaction> {
    override suspend fun emit(value: androidx.compose.foundation.interaction.Interaction) {
        when (value) {
            is PressInteraction.Press   -> isPressed.value = true
            is PressInteraction.Release,
            is PressInteraction.Cancel  -> isPressed.value = false
        }
    }
}
