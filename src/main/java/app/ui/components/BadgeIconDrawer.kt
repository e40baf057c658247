package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors

/** 绘制带勾选标记的盾牌图标。 */
class BadgeIconDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // x uses width and y uses height, so a non-square canvas stretches the shield.
        val d = canvas.size.width
        val b = canvas.size.height
        val path = androidx.compose.ui.graphics.Path()
        val f = d * .5f
        val f1 = .06f * b
        // The outline starts at the top centre (0.5w, 0.06h). It runs down the right side at 0.82w
        // to the tip (0.5w, 0.96h), then mirrors up the left side at 0.18w.
        path.moveTo(f, f1)
        val f2 = .16f * b
        val f3 = .19f * b
        val f4 = .82f * d
        val f5 = .195f * b
        path.cubicTo(.66f * d, f2, .8f * d, f3, f4, f5)
        val f6 = b * .5f
        path.lineTo(f4, f6)
        val f7 = .75f * b
        val f8 = .68f * d
        val f9 = .88f * b
        path.cubicTo(f4, f7, f8, f9, f, .96f * b)
        val f10 = .18f * d
        path.cubicTo(.32f * d, f9, f10, f7, f10, f6)
        path.lineTo(f10, f5)
        val f11 = .34f * d
        path.cubicTo(.2f * d, f3, f11, f2, f, f1)
        path.close()
        // On a 100×100 canvas the shield spans x 18–82 with a 7 px stroke.
        canvas.drawPath(
            path, AppColors.accent(),
            style = Stroke(width = d * .07f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
        val check = androidx.compose.ui.graphics.Path()
        check.moveTo(f11, .52f * b)
        check.lineTo(.46f * d, .64f * b)
        // f8 is reused as the tick's right end, 0.68w.
        check.lineTo(f8, .38f * b)
        canvas.drawPath(
            check, Color.White,
            style = Stroke(width = d * .075f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}
