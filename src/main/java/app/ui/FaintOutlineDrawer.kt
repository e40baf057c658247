package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draws a faint accent-tinted rounded outline; the 11dp corners and 1.5dp stroke follow screen
 * density.
 */
class FaintOutlineDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val color = accentColor.copy(alpha = 0.07f)
        val corner = with(drawScope) { 11.dp.toPx() }
        drawScope.drawRoundRect(
            color,
            cornerRadius = CornerRadius(corner, corner),
            style = Stroke(with(drawScope) { 1.5.dp.toPx() })
        )
    }
}
