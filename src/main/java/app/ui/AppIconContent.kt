package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import vpn.viewmodel.IranianAppInfo

/** Calls drawAppIcon again with the captured arguments (iconSize in dp); the flags are not used. */
class AppIconContent(
    val app: IranianAppInfo,
    val iconSize: Float,
    val shape: Shape,
    val selected: Boolean,
    val flags: Int,
    val modifierFlags: Int
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawAppIcon(
            app, iconSize.dp, shape, selected
        )
    }
}
