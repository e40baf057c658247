/*
 * Sets the layer to 55% opacity when dimmed and to full opacity otherwise.
 */
package app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerAlpha(private val dimmed: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.alpha = if (this.dimmed) 0.55f else 1.0f
    }
}
