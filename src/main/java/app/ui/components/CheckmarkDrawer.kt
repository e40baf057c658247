/*
 * Strokes a white checkmark scaled to the canvas: a line from the left middle down to the lower
 * centre, then up to the upper right.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** 绘制勾选标记。 */
class CheckmarkDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val w = canvas.size.width
        val h = canvas.size.height
        val path = androidx.compose.ui.graphics.Path()
        path.moveTo(.18f * w, .52f * h)
        path.lineTo(.42f * w, .76f * h)
        path.lineTo(.85f * w, .24f * h)
        // On a 50 px square the points land at (9, 26), (21, 38) and (42.5, 12), with an 8 px
        // round-capped stroke.
        canvas.drawPath(
            path, Color.White,
            style = Stroke(width = .16f * w, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}
