/*
 * Draws a house on a 24-unit grid scaled to the canvas width. The shape is filled with color when
 * filled is true, otherwise stroked 1.5 units wide.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** 绘制房屋图标，可选填充或描边。 */
class HomeIconDrawer(
    private val filled: Boolean,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val unit = canvas.size.width / 24f
    val path = androidx.compose.ui.graphics.Path()
    // The path starts at the left eave, climbs to the peak at (12, 3) and goes down the right
    // wall. It then cuts a door notch from x 15 to 9 up to y 15, and close() returns to the start.
    path.moveTo(unit * 3f, unit * 10.5f)
    path.lineTo(unit * 12f, unit * 3f)
    path.lineTo(unit * 21f, unit * 10.5f)
    path.lineTo(unit * 21f, unit * 21f)
    path.lineTo(unit * 15f, unit * 21f)
    path.lineTo(unit * 15f, unit * 15f)
    path.lineTo(unit * 9f, unit * 15f)
    path.lineTo(unit * 9f, unit * 21f)
    path.lineTo(unit * 3f, unit * 21f)
    path.close()
    if (filled) canvas.drawPath(path, color)
    else canvas.drawPath(path, color, style = Stroke(width = unit * 1.5f))
    }
}
