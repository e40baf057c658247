/*
 * Draws a download spinner: a faint full ring, a brighter 110-degree arc turned by the angle
 * state, and a download arrow in the middle. Positions and sizes are fractions of the canvas width
 * and height, while stroke widths are in dp, so the shape scales with the canvas but lines keep
 * their thickness. The angle is read on each draw, so updating that state is what moves the head.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

class SpinnerCanvasDraw(
    private val angle: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The ring and head share this stroke, so the head sits exactly over the faint ring.
        val strokePx = with(drawScope) { 3.6F.dp.toPx() }
        // A 6% inset on each side plus 88% size fills the canvas; on a 100 px canvas the arc box
        // spans 6 to 94 px.
        val arcOffset = Offset(drawScope.size.width * 0.06F, drawScope.size.height * 0.06F)
        val arcSize = Size(drawScope.size.width * 0.88F, drawScope.size.height * 0.88F)
        val white = Color.White

        // Background ring
        drawScope.drawArc(
            color = white.copy(alpha = 0.22F),
            startAngle = 0.0F,
            sweepAngle = 360.0F,
            useCenter = false,
            topLeft = arcOffset,
            size = arcSize,
            style = Stroke(strokePx, cap = StrokeCap.Round),
        )

        // Arc head, rotated around the centre
        // Rotating about the centre moves the 110-degree head along the background ring. Angle is
        // in degrees, and 0 starts at three o'clock.
        drawScope.rotate(degrees = angle.value, pivot = drawScope.center) {
            // Inside rotate, the same offset and size are used, so only the head turns while the
            // ring stays still.
            drawArc(
                color = white.copy(alpha = 0.95F),
                startAngle = 0.0F,
                sweepAngle = 110.0F,
                useCenter = false,
                topLeft = arcOffset,
                size = arcSize,
                style = Stroke(strokePx, cap = StrokeCap.Round),
            )
        }

        // Centre icon: download arrow
        val w = drawScope.size.width
        val h = drawScope.size.height
        val iconPaint = white.copy(alpha = 0.95F)
        // Icon lines are 72% of the ring stroke, about 2.6 dp.
        val iconStroke = strokePx * 0.72F
        // Vertical stem
        drawScope.drawLine(
            color = iconPaint,
            start = Offset(w * 0.5F, h * 0.32F),
            end = Offset(w * 0.5F, h * 0.55F),
            strokeWidth = iconStroke,
        )
        // Arrow head
        val arrow = Path().apply {
            // The chevron's tip at 58% height sits just below the stem's end at 55%, so the stem
            // meets the head.
            moveTo(w * 0.40F, h * 0.47F)
            lineTo(w * 0.5F, h * 0.58F)
            lineTo(w * 0.60F, h * 0.47F)
        }
        // Round caps and join soften the chevron's point; the tray below spans 38% to 62% width, a
        // little wider than the head's 40% to 60%.
        drawScope.drawPath(
            arrow,
            iconPaint,
            style = Stroke(iconStroke, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
        // Tray line
        drawScope.drawLine(
            color = iconPaint,
            start = Offset(w * 0.38F, h * 0.66F),
            end = Offset(w * 0.62F, h * 0.66F),
            strokeWidth = iconStroke,
        )
    }
}
