/*
 * Calls dot four times on a 24-unit grid scaled to the canvas width, with the pairs (3,3), (13,3),
 * (3,13) and (13,13) and last arguments 1, .6, .6 and .3.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** 绘制 2×2 圆点网格图标，各点透明度不同。 */
class DotGridDrawer(
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // On a 48 px canvas the unit is 2, so spacing is 16 px and radius is 4 px.
        val unit = canvas.size.width / 24f
        val spacing = unit * 8f
        val radius = unit * 2f
        dot(canvas, color, unit, spacing, radius, 3f, 3f, 1f)
        dot(canvas, color, unit, spacing, radius, 13f, 3f, .6f)
        dot(canvas, color, unit, spacing, radius, 3f, 13f, .6f)
        dot(canvas, color, unit, spacing, radius, 13f, 13f, .3f)
    }
}
