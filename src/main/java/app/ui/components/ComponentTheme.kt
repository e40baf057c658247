package app.ui.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontFamily
import theme.AppColors

// The theme's colours and fonts under the names the components use; package theme holds the
// palettes, and these follow its dark/light switch.
val colorSuccess: Color get() = AppColors.palette.success
val colorSecondary: Color get() = AppColors.textSecondary()
val colorBackground: Color get() = AppColors.palette.backgroundTop
val colorError: Color get() = AppColors.error()
val colorMutedText: Color get() = AppColors.mutedText()
val colorBorder: Color get() = AppColors.border()
val headingFontFamily: FontFamily get() = app.ui.headingFontFamily
val bodyFontFamily: FontFamily get() = app.ui.bodyFontFamily

/**
 * One tile of a dot grid: a square of side [spacing] with corners of [radius], its top-left at
 * ([x], [y]) grid units of size [unit], in [color] at [alpha].
 */
internal fun dot(
    canvas: DrawScope,
    color: Color,
    unit: Float,
    spacing: Float,
    radius: Float,
    x: Float,
    y: Float,
    alpha: Float,
) {
    canvas.drawRoundRect(
        color = color.copy(alpha = color.alpha * alpha),
        topLeft = Offset(x * unit, y * unit),
        size = Size(spacing, spacing),
        cornerRadius = CornerRadius(radius, radius),
    )
}
