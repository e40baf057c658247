/*
 * Draws either a white tick or a white X, chosen by checked. All positions are fractions of the
 * width d and the height is never read, so the glyph is laid out as if the area were square.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class CheckmarkDrawer(
    val checked: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val d = size.width
            if (checked) {
                val path = Path()
                // The tick runs from (0.12d, 0.5d) down to (0.38d, 0.85d), then up to (0.88d,
                // 0.15d). With d = 20 px these points are (2.4, 10), (7.6, 17) and (17.6, 3).
                path.moveTo(0.12f * d, 0.5f * d)
                path.lineTo(0.38f * d, 0.85f * d)
                path.lineTo(0.88f * d, 0.15f * d)
                // The stroke width 0.16d grows with the size, for example 3.2 px at d = 20. The X
                // instead uses a fixed 1.6 dp.
                drawPath(
                    path = path,
                    color = Color.White,
                    style = Stroke(width = 0.16f * d, cap = StrokeCap.Round)
                )
            } else {
                val color = Color.White
                // Each diagonal of the X joins opposite corners of a square inset 15% from every
                // edge.
                val near = d * 0.15f
                val start = Offset(near, near)
                val far = d * 0.85f
                drawLine(color, start, Offset(far, far), strokeWidth = 1.6.dp.toPx(), cap = StrokeCap.Round)
                drawLine(color, Offset(far, near), Offset(near, far), strokeWidth = 1.6.dp.toPx(), cap = StrokeCap.Round)
            }
        }
    }
}
