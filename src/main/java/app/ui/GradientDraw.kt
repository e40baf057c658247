/*
 * Paints a scrolling four-color gradient backdrop with a white highlight band over it, both driven
 * by animated State read at draw time.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

/** Animated repeating linear gradient backdrop with a moving highlight band. */
internal class GradientDraw(
    private val gradPhase: State<Float>,
    private val sweep: State<Float>,
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // Width is clamped to at least 1 so the gradient span never collapses to zero on a
            // zero-size layout.
            val w = size.width.coerceAtLeast(1f)
            val travel = w * 2f
            // The repeated gradient period is twice the width; gradPhase 0.5 on a 100 px width
            // moves the start to -100, half a period.
            val x = -travel * gradPhase.value
            val baseColors = listOf(
                AppColors.gradientEdgeColor(),
                Color(0xFF37D0C0),
                AppColors.gradientMidColor(),
                AppColors.gradientEdgeColor(),
            )
            drawRect(
                brush = Brush.linearGradient(
                    colors = baseColors,
                    start = Offset(x, 0f),
                    end = Offset(x + travel, 0f),
                    tileMode = TileMode.Repeated,
                ),
            )

            val glow = size.width * 0.34f
            // The band is 0.34 of the width wide; sweep 0 starts it at -1.4 band widths, fully off
            // the left edge, and sweep 1 at 4.2 band widths, past the right edge.
            val bandStart = (-1.4f + 5.6f * sweep.value) * glow
            val bandColors = listOf(
                Color(0x00FFFFFF),
                Color(0xBFFFFFFF),
                Color(0x00FFFFFF),
            )
            drawRect(
                brush = Brush.linearGradient(
                    colors = bandColors,
                    start = Offset(bandStart, 0f),
                    end = Offset(bandStart + glow, 0f),
                ),
            )
        }
    }
}
