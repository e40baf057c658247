/*
 * Strokes one of two white icons sized from the canvas width. Kind 0 gives a globe, and any other
 * kind gives a download arrow above a baseline.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** 绘制地球图标或下载图标。 */
class GlobeOrDownloadDrawer(
    private val kind: Int
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        when (kind) {
            0 -> {
                // Every globe coordinate, vertical ones included, scales with the width d.
                val d = canvas.size.width
                val stroke = Stroke(width = d * .045f, cap = StrokeCap.Round)
                // The outline circle has radius 0.33d; on a 60 px canvas that is 19.8 px with a
                // 2.7 px stroke.
                canvas.drawCircle(Color.White, radius = .33f * d, center = canvas.center, style = stroke)
                // The two meridians start and end at 0.17d and 0.83d, which are 0.5d ∓ 0.33d, the
                // circle's top and bottom. Their control points bulge to 0.3d on one side and 0.7d
                // on the other.
                val westArc = androidx.compose.ui.graphics.Path().apply {
                    moveTo(d * .5f, d * .17f)
                    cubicTo(d * .3f, d * .38f, d * .3f, d * .62f, d * .5f, d * .83f)
                }
                val eastArc = androidx.compose.ui.graphics.Path().apply {
                    moveTo(d * .5f, d * .17f)
                    cubicTo(d * .7f, d * .38f, d * .7f, d * .62f, d * .5f, d * .83f)
                }
                canvas.drawPath(westArc, Color.White, style = stroke)
                canvas.drawPath(eastArc, Color.White, style = stroke)
                // The equator spans the full diameter, 0.17d to 0.83d, at 55% alpha, so it looks
                // lighter than the outline.
                canvas.drawLine(
                    Color.White.copy(alpha = .55f),
                    Offset(d * .17f, d * .5f),
                    Offset(d * .83f, d * .5f),
                    strokeWidth = .04f * d,
                    cap = StrokeCap.Round
                )
            }
            else -> {
                // Coordinates are on a 54-unit grid. Width 108 gives unit = 2 and a 7.2 px stroke.
                val unit = canvas.size.width / 54f
                val tint = Color.White.copy(alpha = .95f)
                val strokeWidth = unit * 3.6f
                // The shaft sits at x 27, the centre of the 54-unit grid, and runs from y 10 to
                // 30.
                val shaftX = 27 * unit
                canvas.drawLine(tint, Offset(shaftX, 10 * unit), Offset(shaftX, 30 * unit), strokeWidth = strokeWidth, cap = StrokeCap.Round)
                val path = androidx.compose.ui.graphics.Path().apply {
                    moveTo(18 * unit, 22 * unit)
                    // The arrowhead tip is at y 31, one unit below the shaft end. Its arms reach 9
                    // units either side, to x 18 and 36, and 9 units up, to y 22.
                    lineTo(shaftX, 31 * unit)
                    lineTo(36 * unit, 22 * unit)
                }
                canvas.drawPath(path, tint, style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round))
                // The baseline at y 40 runs from x 14 to 40, which is 26 units wide and centred on
                // the shaft.
                canvas.drawLine(tint, Offset(14 * unit, 40 * unit), Offset(40 * unit, 40 * unit), strokeWidth = strokeWidth, cap = StrokeCap.Round)
            }
        }
    }
}
