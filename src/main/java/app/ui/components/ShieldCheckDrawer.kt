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
        // x uses width and y uses height, so a non-square canvas stretches the shield.
        val w = canvas.size.width
        val h = canvas.size.height
        val path = androidx.compose.ui.graphics.Path()
        val f = w * .5f
        val f1 = .06f * h
        // The outline starts at the top centre (0.5w, 0.06h). It runs down the right side at 0.82w
        // to the tip (0.5w, 0.96h), then mirrors up the left side at 0.18w.
        path.moveTo(f, f1)
        val f2 = .16f * h
        val f3 = .19f * h
        val f4 = .82f * w
        val f5 = .195f * h
        path.cubicTo(.66f * w, f2, .8f * w, f3, f4, f5)
        val f6 = h * .5f
        path.lineTo(f4, f6)
        val f7 = .75f * h
        val f8 = .68f * w
        val f9 = .88f * h
        path.cubicTo(f4, f7, f8, f9, f, .96f * h)
        val f10 = .18f * w
        path.cubicTo(.32f * w, f9, f10, f7, f10, f6)
        path.lineTo(f10, f5)
        val f11 = .34f * w
        path.cubicTo(.2f * w, f3, f11, f2, f, f1)
        path.close()
        // On a 100×100 canvas the shield spans x 18–82 with a 7 px stroke.
        canvas.drawPath(
            path, AppColors.accent(),
            style = Stroke(width = w * .07f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
        val check = androidx.compose.ui.graphics.Path()
        check.moveTo(f11, .52f * h)
        check.lineTo(.46f * w, .64f * h)
        // f8 is reused as the tick's right end, 0.68w.
        check.lineTo(f8, .38f * h)
        canvas.drawPath(
            check, Color.White,
            style = Stroke(width = w * .075f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}
