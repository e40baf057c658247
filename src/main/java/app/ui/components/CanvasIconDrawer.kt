/*
 * Draws on a canvas in one of two modes chosen by kind. Mode 0 draws a feature icon for an
 * AppIcons target in the accent colour. Any other kind reads the target as an animated Float state
 * and paints a soft white band tilted 8° about the canvas centre.
 */
package app.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import app.ui.theme.AppColors

/** 画布绘制：特性图标，或倾斜 8° 的高光扫过效果。 */
class CanvasIconDrawer(
    private val target: Any,
    private val kind: Int
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        when (kind) {
            0 -> drawFeatureIcon(canvas, target as AppIcons, AppColors.accent())
            else -> {
                // For any non-zero kind, target must be a State; a different type fails this cast.
                val sweep = target as State<Float>
                val width = canvas.size.width
                val bandWidth = width * 0.9f
                val value = sweep.value
                // 高光带从左侧画布外移动到右侧画布外
                val sweepOffset = (bandWidth + bandWidth + width) * value - bandWidth
                canvas.rotate(degrees = 8f, pivot = canvas.center) {
                    // The rectangle runs from -0.6h to 1.6h, so the tilted band still covers the
                    // top and bottom edges.
                    canvas.drawRect(
                        brush = Brush.linearGradient(
                            listOf(
                                Color.White.copy(alpha = 0f),
                                Color.White.copy(alpha = 0.55f),
                                Color.White.copy(alpha = 0f)
                            ),
                            start = Offset(sweepOffset, 0f),
                            end = Offset(sweepOffset + bandWidth, 0f)
                        ),
                        topLeft = Offset(sweepOffset, -canvas.size.height * 0.6f),
                        size = Size(bandWidth, canvas.size.height * 2.2f)
                    )
                }
            }
        }
    }
}
