/*
 * Spins a refresh icon while spinning is true and snaps it back to zero otherwise.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

private suspend fun refreshRotation(
    spinning: Boolean,
    rotation: Animatable<Float, AnimationVector1D>,
) {
    if (spinning) {
        // Each 800 ms adds a full turn from the current angle, and this repeats until the
        // coroutine is cancelled.
        rotation.animateTo(
            targetValue = rotation.value + 360f,
            animationSpec = infiniteRepeatable(tween(800, easing = LinearEasing)),
        )
    } else {
        rotation.snapTo(0f)
    }
}
