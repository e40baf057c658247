/*
 * Strokes a 1 dp rounded-rectangle outline with 20 dp corners around the whole draw area, in the
 * primary theme colour at 14% opacity.
 */
package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal class GlowBorderDrawer : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val borderColor = AppColors.primary().copy(alpha = 0.14F)
        // Both dp values are converted to pixels with the draw scope's density.
        val cornerPx = with(drawScope) { 20.dp.toPx() }
        drawScope.drawRoundRect(
            color = borderColor,
            cornerRadius = CornerRadius(cornerPx, cornerPx),
            style = Stroke(width = with(drawScope) { 1.dp.toPx() }),
        )
    }
}
