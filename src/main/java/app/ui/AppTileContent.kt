package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Shape
import vpn.viewmodel.IranianAppInfo

/**
 * Restart lambda for drawAppIcon. flags gets its lowest bit forced on, and modifierFlags passes
 * through unchanged.
 */
class AppTileContent(
    val app: IranianAppInfo,
    val iconSize: Float,
    val shape: Shape,
    val selected: Boolean,
    val flags: Int,
    val modifierFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        drawAppIcon(
            app, iconSize, shape, selected, composer, updateChangedFlags(flags or 1), modifierFlags
        )
    }
}
