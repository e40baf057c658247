package app.ui

import p1.a_2

class HapticDownloadAction(private val haptics: a_2, private val onDownload: () -> Unit) :
    () -> Unit {
    /**
     * The haptic tick fires before the download callback runs.
     */
    override fun invoke() {
        this.haptics.a(0)
        onDownload()
    }
}
