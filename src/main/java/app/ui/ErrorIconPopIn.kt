/*
 * Runs the error icon's pop-in on the Animatable it is given, which ErrorCardBody remembers and
 * reads for the icon's scale.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.keyframes

class ErrorIconPopIn(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    /**
     * Suspends until the animation ends, so it must run inside a coroutine, such as the
     * LaunchedEffect in ErrorCardBody.
     */
    suspend fun run() {
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = keyframes {
                // Value starts at 0.7, overshoots to 1.08 by 360 ms, then settles at 1 at 600 ms.
                durationMillis = 600
                0.7f at 0
                1.08f at 360 using FastOutSlowInEasing
                1f at 600
            }
        )
    }
}
