package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** 绘制人像轮廓图标：头部圆圈加肩部曲线。 */
class EditIconDrawer(
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // Only the width sets unit, so the icon assumes a square canvas.
        val unit = canvas.size.width / 24f
    // Width 48 gives a head of radius 8 centred at (24, 15).
    val sz = unit * 4f
    val mid = unit * 12f
    val lift = unit * 7.5f
    val offset = Offset(mid, lift)
    val stroke = Stroke(width = unit * 1.5f)
    canvas.drawCircle(color, sz, offset, style = stroke)
    val path = androidx.compose.ui.graphics.Path()
    val top = unit * 20.5f
    val left = unit * 16.5f
    val glib = unit * 13.5f
    val cubic = unit * 16f
    val right = unit * 20f
    val bottom = unit * 8f
    // sz also serves as the left x, 4 units. The shoulders run from (4, 20.5) up to (12, 13.5) and
    // mirror down to (20, 20.5).
    path.moveTo(sz, top)
    path.cubicTo(sz, left, bottom, glib, mid, glib)
    path.cubicTo(cubic, glib, right, left, right, top)
    canvas.drawPath(path, color, style = Stroke(width = unit * 1.5f, cap = StrokeCap.Round))
    }
}
