/*
 * Draws a line icon in the colour held by iconColor, sized from radius = 35% of the width around
 * the centre. The icon has an open circular arc, a horizontal stroke through the centre, and a
 * rectangle outline tilted by -35 degrees.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

class IconColorDrawer(
    val iconColor: State<Color>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            val radius = size.width * 0.35f
            val strokePx = 1.7.dp.toPx()
            val color = iconColor.value
            val topLeft = Offset(cx - radius, cy - radius)
            val diameter = 2f * radius
            // The arc starts at 35 degrees and sweeps 290, which leaves a 70-degree gap centred on
            // the rightward direction.
            drawArc(
                color = color,
                startAngle = 35f,
                sweepAngle = 290f,
                useCenter = false,
                topLeft = topLeft,
                size = Size(diameter, diameter),
                style = Stroke(width = strokePx, cap = StrokeCap.Round)
            )
            val lineColor = iconColor.value
            val lineHalf = radius * 0.9f
            // This line is not symmetric: it starts 0.9 radius left of centre but ends only 0.7
            // radius right of it. With a radius of 10 px it spans from cx - 9 to cx + 7.
            drawLine(
                lineColor,
                Offset(cx - lineHalf, cy),
                Offset(0.7f * radius + cx, cy),
                strokeWidth = strokePx,
                cap = StrokeCap.Round
            )
            rotate(degrees = -35f, pivot = center) {
                // The rectangle is 2.76 radius wide and 0.9 radius tall, with its top-left at (cx
                // - 1.38r, cy - 0.45r), so it is centred on the centre. Its stroke is 75% of
                // strokePx.
                drawRect(
                    color = iconColor.value,
                    topLeft = Offset(cx - 1.38f * radius, cy - 0.45f * radius),
                    size = Size(radius * 2.76f, lineHalf),
                    style = Stroke(width = strokePx * 0.75f)
                )
            }
        }
    }
}
