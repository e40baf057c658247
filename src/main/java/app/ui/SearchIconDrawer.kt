/*
 * Draws a magnifier laid out on a 17-unit grid and scaled to the draw width: a stroked circle plus
 * a round-capped handle. Both are in the accent colour while showNoAds is true and in the muted
 * colour otherwise.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.AppColors

class SearchIconDrawer(
    val showNoAds: MutableState<Boolean>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // For an area 34 px wide the scale is 2. That gives a circle of radius 10.4 px centred
            // at (15, 15) and a handle from (23, 23) to (30, 30).
            val scale = size.width / 17f
            val color = if (showNoAds.value) AppColors.accentColor() else AppColors.mutedColor()
            val strokePx = 1.6f * scale
            drawCircle(
                color = color,
                radius = 5.2f * scale,
                center = Offset(7.5f * scale, 7.5f * scale),
                style = Stroke(width = strokePx)
            )
            drawLine(
                color,
                Offset(11.5f * scale, 11.5f * scale),
                Offset(15f * scale, 15f * scale),
                strokeWidth = strokePx,
                cap = StrokeCap.Round
            )
        }
    }
}
