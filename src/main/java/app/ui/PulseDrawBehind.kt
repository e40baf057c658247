/*
 * Draws a halo behind content as a rounded rect that grows by up to 7 dp per side and fades as
 * pulse rises from 0 to 1.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import theme.AppColors

class PulseDrawBehind(private val pulse: State<Float>) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // A negative topLeft and a widened size push the rect past the content bounds by the
        // outset on every side.
        val outset = with(drawScope) { 7.dp.toPx() } * pulse.value
        // Pulse 0.5 gives a 3.5 dp outset and alpha 0.14; at pulse 1 the alpha reaches 0 and the
        // halo vanishes.
        val color = AppColors.pulseColor().copy(
            alpha = (1.0F - pulse.value) * 0.28F,
        )
        // Halo that grows outward and fades as the pulse advances
        drawScope.drawRoundRect(
            color = color,
            topLeft = Offset(-outset, -outset),
            size = Size(
                drawScope.size.width + outset * 2,
                drawScope.size.height + outset * 2,
            ),
            cornerRadius = CornerRadius(
                with(drawScope) { 11.dp.toPx() } + outset,
                with(drawScope) { 11.dp.toPx() } + outset,
            ),
        )
    }
}
