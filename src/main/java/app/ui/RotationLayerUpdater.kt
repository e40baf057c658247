package app.ui

import app.graphics.GraphicsLayerScope
import app.animation.AnimationProgress

internal class RotationLayerUpdater(
    private val rotation: AnimationProgress,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        // Copies the current rotation value into rotationZ on every layer update.
        graphicsLayerScope.rotationZ = rotation.value().toFloat()
    }
}
