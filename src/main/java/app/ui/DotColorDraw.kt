/*
 * Draws a status dot with a soft halo, reading the color from State at draw time.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Paints a translucent radial-gradient halo around the dot, then the dot
 * itself on top.
 */
internal class DotColorDraw(
    private val dotColor: State<Color>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.apply {
            // The halo radius is 1.8 times the smaller side, so it spreads past the dot; a 10 px
            // box gives an 18 px halo around a 5 px dot.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(
                        dotColor.value.copy(alpha = 0.55f),
                        dotColor.value.copy(alpha = 0.0f),
                    ),
                ),
                radius = size.minDimension * 1.8f,
            )
            drawCircle(color = dotColor.value)
        }
    }
}
