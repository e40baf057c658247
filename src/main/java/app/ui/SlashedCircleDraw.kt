/*
 * Draws a "none" style icon: an outlined circle with a diagonal slash. The colour follows the
 * current theme and is chosen on every draw.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import rd.AppColors
import rd.DarkPalette
import rd.LightPalette

class SlashedCircleDraw : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val outlineColor = if (AppColors.isLightTheme()) LightPalette.Outline else DarkPalette.Outline
        // With no radius or center given, the circle fills the smaller side of the draw area,
        // centred, with a 2.4px stroke.
        drawScope.drawCircle(outlineColor, style = Stroke(2.4f))
        drawScope.drawLine(
            outlineColor,
            Offset(drawScope.size.width * 0.22f, drawScope.size.height * 0.78f),
            Offset(drawScope.size.width * 0.78f, drawScope.size.height * 0.22f),
            2.4f,
            StrokeCap.Round
        )
    }
}
