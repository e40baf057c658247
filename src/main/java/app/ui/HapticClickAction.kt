package app.ui

import app.feedback.HapticsFeedback

internal class HapticClickAction(
    private val haptics: HapticsFeedback,
    private val onClick: () -> Unit,
) : () -> Unit {

    /**
     * Haptic feedback fires before the click handler runs.
     */
    override fun invoke() {
        haptics.perform(0)
        onClick()
    }
}
