package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import vpn.viewmodel.IranianAppInfo

class ToggleRowContent(
    private val state: IranianAppInfo,
    private val enabled: Boolean,
    private val highlighted: Boolean,
    private val onToggle: () -> Unit,
    private val onDownload: () -> Unit,
    private val modifier: Modifier,
    changedFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * Redraws the tile with the captured arguments; the flags passed are always shuffleBits(1),
     * whatever changed value arrives.
     */
    override fun invoke(composer: Composer, changed: Int) {
        drawAppTile(
            this.state,
            this.enabled,
            this.highlighted,
            this.onToggle,
            this.onDownload,
            this.modifier,
            composer,
            shuffleBits(1)
        )
    }
}
