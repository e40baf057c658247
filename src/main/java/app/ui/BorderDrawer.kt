/*
 * Strokes a rounded rectangle around the whole draw area with 16 dp corners and a 1 dp line,
 * converting both to pixels with the scope's density.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class BorderDrawer(
    private val border: State<Color>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // The color is read from State on every draw.
        val color = border.value
        val corner = with(scope) { 16.dp.toPx() }
        scope.drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(corner, corner),
            style = Stroke(width = with(scope) { 1.dp.toPx() })
        )
    }
}
