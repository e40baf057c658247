/*
 * Draws a day or night icon: a sun with eight rays when isDay is true, otherwise a crescent moon
 * made by covering part of a disc with a second circle in the given color. All sizes come from
 * width alone, which is used for both axes.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin
import rd.AppColors

class SunIconDrawer(
    private val isDay: Boolean,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        if (isDay) {
            val sunColor = AppColors.sunColor
            val width = scope.size.width
            val half = 0.5f * width
            val center = Offset(half, half)
            // At width 100 the disc has radius 24 and is centered at (50,50).
            scope.drawCircle(sunColor, radius = 0.24f * width, center = center)
            val rayWidth = width * 0.09f
            // Eight rays, one every 45 degrees
            for (index in 0 until 8) {
                // Angle 0 points right and 90 points down, since y grows downward.
                val angle = Math.toRadians((index * 45).toDouble())
                // At width 100 the rays run from 36 to 48 px out, leaving a 12 px gap beyond the
                // disc.
                val rayStart = (width * 0.36f).toDouble()
                val start = Offset(
                    center.x + (cos(angle) * rayStart).toFloat(),
                    center.y + (sin(angle) * rayStart).toFloat()
                )
                val rayEnd = (0.48f * width).toDouble()
                scope.drawLine(
                    sunColor,
                    start = start,
                    end = Offset(
                        center.x + (cos(angle) * rayEnd).toFloat(),
                        center.y + (sin(angle) * rayEnd).toFloat()
                    ),
                    strokeWidth = rayWidth,
                    cap = StrokeCap.Round
                )
            }
        } else {
            val moonColor = AppColors.moonColor
            val width = scope.size.width
            val half = 0.5f * width
            scope.drawCircle(moonColor, radius = 0.42f * width, center = Offset(half, half))
            val cutoutX = 0.62f * width
            val cutoutY = width * 0.38f
            // The constructor color is used only here. The cutout sits up and to the right, which
            // leaves the crescent on the lower left.
            scope.drawCircle(color, radius = width * 0.36f, center = Offset(cutoutX, cutoutY))
        }
    }
}
