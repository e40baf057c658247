/*
 * Wraps a click callback as a function object that first performs a TextHandleMove haptic pulse
 * and then runs onClick, so it can be passed wherever a () -> Unit is expected.
 */
package app.support

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class HapticClickAction(
    private val haptics: HapticFeedback,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        onClick.invoke()
    }
}
