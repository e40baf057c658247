/*
 * Strokes a rounded-rectangle outline around the whole draw area in the accent colour at 35%
 * alpha. The corner radius and stroke width are both multiplied by scale.
 */
package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class AccentOutlineDrawer(
    val scale: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val tint = AppColors.accentColor().copy(alpha = 0.35f)
            // With scale 1 the corner radius is 26 dp in pixels, and with scale 2 it is 52 dp.
            val radius = 26.dp.toPx() * scale
            drawRoundRect(
                color = tint,
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(width = 1.5.dp.toPx() * scale)
            )
        }
    }
}
