/*
 * Fixes a color for an icon painter and forwards each DrawScope call to it with that color.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class IconCanvasDraw(
    private val icon: (DrawScope, Color) -> Unit,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        icon(drawScope, color)
    }
}
