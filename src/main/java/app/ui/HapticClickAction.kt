/*
 * Wraps a click callback so a long-press haptic pulse fires first, and then the callback runs.
 */
package app.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class HapticClickAction(
    private val haptics: HapticFeedback,
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        onClick()
    }
}
