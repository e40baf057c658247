/*
 * Draws a white, round-capped 120-degree arc over the full draw area, rotated about the centre by
 * angle.value. Because the state is read inside the draw call, each draw uses its latest angle.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

class ArcSpinnerDrawer(
    val angle: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            rotate(degrees = angle.value, pivot = center) {
                // The arc starts at 0 degrees before rotation, so at angle 90 it covers the span
                // that would otherwise run from 90 to 210 degrees.
                drawArc(
                    color = Color.White,
                    startAngle = 0f,
                    sweepAngle = 120f,
                    useCenter = false,
                    style = Stroke(width = 1.6.dp.toPx(), cap = StrokeCap.Round)
                )
            }
        }
    }
}
