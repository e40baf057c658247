package app.ui

import app.drawing.DrawScope
import app.drawing.Stroke
import app.geometry.CornerRadius
import app.graphics.BlendMode
import app.theme.AppColors

internal class GlowBackgroundDrawer : (DrawScope) -> Unit {

    /**
     * Strokes a 1 dp border with 20 dp corners in primary at 14% alpha. The interior is not
     * filled.
     */
    override fun invoke(drawScope: DrawScope) {
        val borderColor = BlendMode.withAlpha(0.14F, AppColors.primary())
        val cornerPx = drawScope.toPx(20f)
        drawScope.drawRoundRect(
            color = borderColor,
            cornerRadius = CornerRadius.of(cornerPx, cornerPx),
            style = Stroke(width = drawScope.toPx(1f)),
        )
    }
}
