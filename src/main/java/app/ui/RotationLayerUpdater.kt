/*
 * Graphics-layer block that copies the current rotation state value into the layer's rotationZ, in
 * degrees.
 */
package app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.runtime.State

internal class RotationLayerUpdater(
    private val rotation: State<Float>,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.rotationZ = rotation.value
    }
}
