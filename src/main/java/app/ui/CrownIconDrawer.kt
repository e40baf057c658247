/*
 * Fills a crown shape in the accent color. The canvas is divided into a 20 by 16 grid, and seven
 * points trace the outline before it is closed back to the start.
 */
package app.ui

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

class CrownIconDrawer() : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // For example, a 40 by 32 canvas gives steps of 2, so the middle peak at (10, 1.5) lands
        // at (20, 3).
        val stepX = scope.size.width / 20f
        val stepY = scope.size.height / 16f
        val path = Path()
        path.moveTo(1.5f * stepX, 14f * stepY)
        path.lineTo(4.5f * stepX, 5.5f * stepY)
        path.lineTo(8.5f * stepX, 10.5f * stepY)
        path.lineTo(10f * stepX, 1.5f * stepY)
        path.lineTo(11.5f * stepX, 10.5f * stepY)
        path.lineTo(15.5f * stepX, 5.5f * stepY)
        path.lineTo(18.5f * stepX, 14f * stepY)
        path.close()
        scope.drawPath(path, AppColors.accentColor())
    }
}
