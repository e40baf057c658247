/*
 * Strokes a person outline on a 24-unit grid scaled to the canvas width, in the given colour and
 * 1.5 units wide. The outline is a head circle of radius 4 units centred at (12, 7.5) above a
 * symmetric shoulder curve.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** 绘制人像轮廓图标：头部圆圈加肩部曲线。 */
class PersonIconDrawer(
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val unit = canvas.size.width / 24f
    val headRadius = unit * 4f
    val centerX = unit * 12f
    val headY = unit * 7.5f
    val headCenter = Offset(centerX, headY)
    val stroke = Stroke(width = unit * 1.5f)
    // The head spans y 3.5 to 11.5, which leaves a 2-unit gap above the neck point at y 13.5.
    canvas.drawCircle(color, headRadius, headCenter, style = stroke)
    val path = androidx.compose.ui.graphics.Path()
    val baseY = unit * 20.5f
    val bendY = unit * 16.5f
    val neckY = unit * 13.5f
    val innerRightX = unit * 16f
    val rightX = unit * 20f
    val innerLeftX = unit * 8f
    // headRadius also serves as the left x, 4 units. The shoulders run from (4, 20.5) up to
    // (12, 13.5) and mirror down to (20, 20.5).
    path.moveTo(headRadius, baseY)
    // The first curve's control points, (4, 16.5) and (8, 13.5), make the left shoulder rise
    // steeply and then flatten into the neck. The second curve mirrors them at x 16 and 20.
    path.cubicTo(headRadius, bendY, innerLeftX, neckY, centerX, neckY)
    path.cubicTo(innerRightX, neckY, rightX, bendY, rightX, baseY)
    // The shoulder path is open, so its two ends at y 20.5 get round caps.
    canvas.drawPath(path, color, style = Stroke(width = unit * 1.5f, cap = StrokeCap.Round))
    }
}
