package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Draws a faint accent-tinted rounded outline; the 11dp corners and 1.5dp stroke follow screen
 * density.
 */
class ShadowDrawer2 : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) {
        val b = accentColor.copy(alpha = 0.07f)
        val f = with(d) { 11.dp.toPx() }
        d.drawRoundRect(
            b,
            cornerRadius = CornerRadius(f, f),
            style = Stroke(with(d) { 1.5.dp.toPx() })
        )
    }
}
