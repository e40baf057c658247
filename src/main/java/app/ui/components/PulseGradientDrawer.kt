/*
 * Fills a circle as wide as the canvas's smaller side with a radial glow. The glow fades from the
 * theme glow colour to transparent at the edge, and pulse scales the centre alpha: pulse 1 gives
 * 0.28, 0.5 gives 0.14 and 0 gives none.
 */
package app.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.ui.theme.AppColors

/** 按脉冲值绘制径向渐变光晕。 */
class PulseGradientDrawer(
    private val pulse: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawCircle(
            Brush.radialGradient(
                listOf(AppColors.glow().copy(alpha = pulse.value * .28f), Color.Transparent),
                canvas.center, canvas.size.minDimension * .5f
            ),
            radius = canvas.size.minDimension / 2f
        )
    }
}
