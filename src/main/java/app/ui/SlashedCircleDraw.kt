package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import rd.AppColors
import rd.DarkPalette
import rd.LightPalette

/**
 * Draws a circle crossed by a line from lower left to upper right, in the theme's outline color.
 */
class SlashedCircleDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val l = if (AppColors.isLightTheme()) LightPalette.Outline else DarkPalette.Outline
        // Stroke widths are 2.4 raw pixels, not dp, so they do not scale with density.
        canvas.drawCircle(l, style = Stroke(2.4f))
        canvas.drawLine(
            l,
            Offset(canvas.size.width * 0.22f, canvas.size.height * 0.78f),
            Offset(canvas.size.width * 0.78f, canvas.size.height * 0.22f),
            2.4f,
            StrokeCap.Round
        )
    }
}
