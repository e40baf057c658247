/*
 * Draws two soft radial glows, each centred partly outside the canvas. The first is an accent glow
 * at the upper right with 30% alpha. The second is a primary-colour glow at the lower left with
 * 24% alpha.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import rd.AppColors

class CornerGlowsDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val colors = listOf(glowAccentColor.copy(alpha = 0.3f), Color.Transparent)
        canvas.drawCircle(
            brush = Brush.radialGradient(colors),
            radius = 0.6f * canvas.size.width,
            center = Offset(canvas.size.width * 0.96f, -canvas.size.height * 0.18f)
        )
        val primaryGlow = AppColors.primary().copy(alpha = 0.24f)
        canvas.drawCircle(
            brush = Brush.radialGradient(listOf(primaryGlow, Color.Transparent)),
            radius = 0.55f * canvas.size.width,
            center = Offset(-canvas.size.width * 0.08f, canvas.size.height * 1.1f)
        )
    }
}
