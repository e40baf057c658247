/*
 * Draws a 1.5 dp outline in the pulse color at 55% alpha, with 11 dp corners matching the halo's
 * starting radius.
 */
package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import theme.AppColors

class RingDrawBehind : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val color = AppColors.pulseColor().copy(alpha = 0.55F)
        val outset = with(drawScope) { 11.dp.toPx() }
        // With no topLeft or size given, the outline covers the whole draw area.
        drawScope.drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(outset, outset),
            style = Stroke(with(drawScope) { 1.5.dp.toPx() }),
        )
    }
}
