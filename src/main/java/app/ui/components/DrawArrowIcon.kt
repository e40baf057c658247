/*
 * Builds the arrow from a horizontal line and a two-segment open path, both stroked at a tenth of
 * the canvas's shorter side with round ends.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws a right-pointing arrow icon.
 */
internal class DrawArrowIcon : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        val color = colorSecondary
        // Coordinates are fractions of the shorter side, measured from the top-left, so on a
        // non-square canvas the arrow sits in the top-left square; for a 40 px side, the stroke is
        // 4 px and the shaft runs from x 5.6 to 32.8 at y 20.
        val unit = scope.size.minDimension
        val stroke = unit * 0.1f
        val strokeStyle = Stroke(
            width = stroke,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )

        // Arrow shaft
        val half = unit * 0.5f
        scope.drawLine(
            color = color,
            start = Offset(x = unit * 0.14f, y = half),
            end = Offset(x = unit * 0.82f, y = half),
            strokeWidth = stroke,
            cap = StrokeCap.Round
        )
        // Arrow head
        val path = Path().apply {
            // The head's tip at 0.84 lies just past the shaft end at 0.82, and its arms reach 0.24
            // of the side above and below the center line.
            moveTo(x = unit * 0.56f, y = unit * 0.26f)
            lineTo(x = unit * 0.84f, y = half)
            lineTo(x = unit * 0.56f, y = unit * 0.74f)
        }
        scope.drawPath(
            path = path,
            color = color,
            style = strokeStyle
        )
    }
}
