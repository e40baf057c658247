/*
 * Plays a long-press haptic first and then calls onDownload, so the feedback comes before the
 * download runs.
 */
package app.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class HapticDownloadAction(private val haptics: HapticFeedback, private val onDownload: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        this.haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        onDownload()
    }
}
