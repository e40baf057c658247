/*
 * Adapts a no-argument toggle callback into a Boolean handler. The handler ignores the new value,
 * plays a long-press haptic and then calls the callback.
 */
package app.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class HapticToggleHandler(
    private val haptics: HapticFeedback,
    private val onToggle: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        onToggle()
    }
}
