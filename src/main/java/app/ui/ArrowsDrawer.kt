/*
 * Draws a single vertical arrow into whatever DrawScope it is invoked with, using three
 * round-capped lines sized as fractions of the scope's width and height, so the arrow scales with
 * its area. The direction is fixed at construction, and nothing is kept between calls.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws one arrow as a shaft plus two head lines meeting at the tip. With pointingUp the tip is at
 * 15% of height, near the top since y grows downward. Otherwise the tip is at 85% of height.
 */
class ArrowsDrawer(
    private val pointingUp: Boolean,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val width = scope.size.width
        val height = scope.size.height
        // Stroke width is in raw pixels, so it does not scale with screen density.
        val stroke = 1.8f
        if (!pointingUp) {
            // The shaft runs from 5% of height down to the tip, so on a 100 by 100 area it goes
            // from (50,5) to (50,85).
            scope.drawLine(
                color,
                start = Offset(width / 2, 0.05f * height),
                end = Offset(width / 2, height * 0.85f),
                strokeWidth = stroke,
                cap = StrokeCap.Round
            )
            // Each head line starts at mid-height, at 15% or 85% across, and ends at the tip, for
            // example from (15,50) to (50,85).
            scope.drawLine(
                color,
                start = Offset(0.15f * width, height * 0.5f),
                end = Offset(width / 2, height * 0.85f),
                strokeWidth = stroke,
                cap = StrokeCap.Round
            )
            scope.drawLine(
                color,
                start = Offset(width * 0.85f, height * 0.5f),
                end = Offset(width / 2, height * 0.85f),
                strokeWidth = stroke,
                cap = StrokeCap.Round
            )
        } else {
            // In the mirror case the shaft starts at 95% of height and rises to the tip at 15%.
            scope.drawLine(
                color,
                start = Offset(width / 2, 0.95f * height),
                end = Offset(width / 2, height * 0.15f),
                strokeWidth = stroke,
                cap = StrokeCap.Round
            )
            scope.drawLine(
                color,
                start = Offset(0.15f * width, height * 0.5f),
                end = Offset(width / 2, height * 0.15f),
                strokeWidth = stroke,
                cap = StrokeCap.Round
            )
            scope.drawLine(
                color,
                start = Offset(width * 0.85f, height * 0.5f),
                end = Offset(width / 2, height * 0.15f),
                strokeWidth = stroke,
                cap = StrokeCap.Round
            )
        }
    }
}
