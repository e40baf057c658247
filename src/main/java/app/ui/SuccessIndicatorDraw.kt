/*
 * Draws a circular indicator in a single tint: a faint full ring, a brighter 110-degree arc turned
 * by the animated angle State, and a filled right-pointing triangle in the middle.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp

internal class SuccessIndicatorDraw(
    private val angle: State<Float>,
) : Function1<DrawScope, Unit> {
    override fun invoke(it: DrawScope) {
        with(it) {
            val stroke = 3.6f.dp.toPx()
            // Insetting 6% on each side and shrinking to 88% keeps the arcs inside the bounds; on
            // a 100 px box the ring spans 6 to 94.
            val inset = Offset(size.width * 0.06f, size.height * 0.06f)
            val sz = Size(size.width * 0.88f, size.height * 0.88f)
            val tint = h1.l0_2.f

            drawArc(
                color = tint.copy(alpha = 0.22f),
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = inset,
                size = sz,
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )

            // Only the short arc is rotated, about the center, so it appears to travel along the
            // still ring as the angle changes.
            withTransform({ rotate(angle.value, pivot = center) }) {
                drawArc(
                    color = tint.copy(alpha = 0.95f),
                    startAngle = 0f,
                    sweepAngle = 110f,
                    useCenter = false,
                    topLeft = inset,
                    size = sz,
                    style = Stroke(width = stroke, cap = StrokeCap.Round),
                )
            }

            val cx = size.width
            val cy = size.height
            // Vertices are fractions of width and height; on a 100 px box the triangle runs from x
            // 42 to 66 and from y 34 to 66.
            val tick = Path().apply {
                moveTo(cx * 0.42f, cy * 0.34f)
                lineTo(cx * 0.42f, cy * 0.66f)
                lineTo(cx * 0.66f, cy * 0.5f)
                close()
            }
            drawPath(tick, tint.copy(alpha = 0.95f))
        }
    }
}
