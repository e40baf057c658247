/*
 * Maps animation progress to a graphics layer. At 0 the content is transparent, 14 dp lower and at
 * 97% scale. At 1 it is opaque, in place and full size. At 0.5 it is 7 dp lower and at 0.985
 * scale.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

class RiseInLayer(val progress: Animatable<Float, AnimationVector1D>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        val t = this.progress
        layer.alpha = t.value
        val offset = with(layer) { 14.dp.toPx() }
        layer.translationY = (1.0f - t.value) * offset
        layer.scaleX = (t.value * 0.03f) + 0.97f
        layer.scaleY = (t.value * 0.03f) + 0.97f
    }
}
