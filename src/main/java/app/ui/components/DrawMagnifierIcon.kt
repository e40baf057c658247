/*
 * Draws a magnifier on a 52-unit square grid scaled to the canvas: a stroked ring for the lens and
 * a round-capped diagonal line for the handle.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import theme.AppColors
import theme.DarkPalette
import theme.LightPalette

internal class DrawMagnifierIcon : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) = with(scope) {
        // Magnifier lens
        val unit = size.minDimension / 52f
        val stroke = Stroke(width = 2f * unit)
        // Both when blocks pick the palette opposite to the current theme, so lens and handle
        // always share one color: DarkPalette in light mode, LightPalette in dark mode.
        val lensColor = when {
            !AppColors.isDark() -> DarkPalette.shieldColor
            else -> LightPalette.shieldColor
        }
        drawCircle(
            color = lensColor,
            radius = 14f * unit,
            center = Offset(x = 23f * unit, y = 23f * unit),
            style = stroke
        )
        // Magnifier handle
        val handleColor = when {
            AppColors.isDark() -> LightPalette.shieldColor
            else -> DarkPalette.shieldColor
        }
        // The handle lies on the 45° diagonal through the lens center (23,23); its start (34,34)
        // is about 15.6 units out, just beyond the 14-unit radius.
        drawLine(
            color = handleColor,
            start = Offset(x = 34f * unit, y = 34f * unit),
            end = Offset(x = 45f * unit, y = 45f * unit),
            strokeWidth = 2f * unit,
            cap = StrokeCap.Round,
        )
    }
}
