/*
 * Draws a filled play triangle scaled to the draw area. Its vertical left edge sits at 26% of the
 * width, spanning 16–84% of the height, and its tip sits at 86% width, mid-height.
 */
package app.ui

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

class PlayIconDrawer : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        val path = Path()
        val left = 0.26F * width
        path.moveTo(left, 0.16F * height)
        path.lineTo(left, 0.84F * height)
        path.lineTo(width * 0.86F, height * 0.5F)
        path.close()
        drawScope.drawPath(path, AppColors.iconFill())
    }
}
