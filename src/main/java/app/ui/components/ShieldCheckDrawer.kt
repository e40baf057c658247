/*
 * Strokes a shield outline in the accent colour, then a white tick on top of it. X coordinates
 * scale with width and y coordinates with height. The outline is traced clockwise from the top
 * centre, and several values are shared between the two halves and with the tick.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors

/** 绘制带勾选标记的盾牌图标。 */
class ShieldCheckDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val w = canvas.size.width
        val h = canvas.size.height
        val path = androidx.compose.ui.graphics.Path()
        val centerX = w * .5f
        val topY = .06f * h
        path.moveTo(centerX, topY)
        val upperControlY = .16f * h
        val shoulderControlY = .19f * h
        val rightX = .82f * w
        val shoulderY = .195f * h
        // The top-right curve runs from (0.5w, 0.06h) to the right shoulder at (0.82w, 0.195h).
        path.cubicTo(.66f * w, upperControlY, .8f * w, shoulderControlY, rightX, shoulderY)
        val middleY = h * .5f
        path.lineTo(rightX, middleY)
        val lowerControlY = .75f * h
        val innerControlX = .68f * w
        val tipControlY = .88f * h
        // The right side curves down to the tip at (0.5w, 0.96h). The next curve mirrors it about
        // 0.5w, with 0.32 = 1 − 0.68 and 0.18 = 1 − 0.82.
        path.cubicTo(rightX, lowerControlY, innerControlX, tipControlY, centerX, .96f * h)
        val leftX = .18f * w
        path.cubicTo(.32f * w, tipControlY, leftX, lowerControlY, leftX, middleY)
        path.lineTo(leftX, shoulderY)
        val innerLeftX = .34f * w
        // The closing curve mirrors the first one, with controls at 0.2w and 0.34w matching 0.8w
        // and 0.66w.
        path.cubicTo(.2f * w, shoulderControlY, innerLeftX, upperControlY, centerX, topY)
        path.close()
        canvas.drawPath(
            path, AppColors.accent(),
            style = Stroke(width = w * .07f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
        val check = androidx.compose.ui.graphics.Path()
        // On a 100 px square the tick runs from 34,52 to 46,64 to 68,38 with a 7.5 px stroke.
        check.moveTo(innerLeftX, .52f * h)
        check.lineTo(.46f * w, .64f * h)
        // innerControlX is reused as the tick's right end, 0.68w.
        check.lineTo(innerControlX, .38f * h)
        canvas.drawPath(
            check, Color.White,
            style = Stroke(width = w * .075f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}
