/*
 * Draws one of two shapes into a draw scope chosen by kind. Kind 0 draws a stroked icon laid out
 * in 54-unit grid coordinates multiplied by scale. Any other kind draws two stroked shapes in the
 * accent colour.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import j1.d_2
import j1.h_2
import theme.AppColors

/**
 * The argument must be a d_2 draw scope, or the cast throws; every call returns Unit.
 */
class CanvasDrawer(val kind: Int) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val drawScope = o as d_2
        when (kind) {
            0 -> {
                // Icon drawn on a 54-unit grid, scaled to the smaller side of the canvas
                val scale = g1.g_2.d(drawScope.e()) / 54.0f
                val lineColor = Color.b(0.95f, Color.f)
                // x = 27 is the icon's centre column, so with a 108-pixel smaller side (scale 2)
                // the segment runs from (54, 22) to (54, 56) with a 7.2-pixel stroke.
                val s27 = 27 * scale
                val start = c5.a_2.a(s27, 11 * scale)
                val end = c5.a_2.a(s27, 28 * scale)
                val strokeWidth = 3.6f * scale
                d_2.V0(drawScope, lineColor, start, end, strokeWidth, 480)
                // The path's x values mirror around 27: 17.5 and 36.5 sit 9.5 units either side,
                // 13.8 and 40.2 sit 13.2, and 11.5 and 42.5 sit 15.5, so the outline is left-right
                // symmetric below the segment.
                val path = h1.v_2.a()
                val s18 = scale * 18
                path.l(scale * 17.5f, s18)
                val s21 = 21.2f * scale
                val s11 = 11.5f * scale
                val s25 = 25.5f * scale
                val s30 = 30.3f * scale
                path.m(scale * 13.8f, s21, s11, s25, s11, s30)
                val s39 = 39.3f * scale
                val s46 = 46.5f * scale
                path.m(s11, s39, 18.4f * scale, s46, s27, s46)
                val s42 = 42.5f * scale
                path.m(35.6f * scale, s46, s42, s39, s42, s30)
                path.m(s42, s25, scale * 40.2f, s21, scale * 36.5f, s18)
                d_2.Y0(drawScope, path, lineColor, h_2(strokeWidth, 0.0f, 1, 0, null, 26), 52)
                return Unit
            }

            else -> {
                // Unlike kind 0, this stroke does not follow the canvas size; it is 2.5 passed
                // through E0 and shared by both shapes. The first shape uses accent at 0.18 with
                // 0f and 360f, the second uses full accent with -90f and 100f.
                val strokeWidth = drawScope.E0(2.5f)
                d_2.T(drawScope, Color.b(0.18f, AppColors.accent()), 0.0f, 360.0f, 0.toLong(), 0.toLong(), h_2(strokeWidth, 0.0f, 0, 0, null, 30), 880)
                d_2.T(drawScope, AppColors.accent(), -90.0f, 100.0f, 0.toLong(), 0.toLong(), h_2(strokeWidth, 0.0f, 1, 0, null, 26), 880)
                return Unit
            }
        }
    }
}
