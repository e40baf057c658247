/*
 * Draws one app tile from values captured at creation: the app, whether it is protected or
 * highlighted, the toggle and download callbacks, and the modifier. The changedFlags argument is
 * accepted but not stored.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import vpn.viewmodel.IranianAppInfo

class ToggleRowContent(
    private val app: IranianAppInfo,
    private val protected: Boolean,
    private val highlighted: Boolean,
    private val onToggle: () -> Unit,
    private val onDownload: () -> Unit,
    private val modifier: Modifier,
    changedFlags: Int
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawAppTile(
            this.app,
            this.protected,
            this.highlighted,
            this.onToggle,
            this.onDownload,
            this.modifier
        )
    }
}
