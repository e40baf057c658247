/*
 * Waits delayMillis, then animates the given alpha Animatable to 1 over 500ms with emphasized
 * easing. The scope parameter is unused, and cancelling the coroutine during the delay means the
 * animation never starts.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RiseInAnimation(
    private val delayMillis: Int,
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis.toLong())
        alphaAnimatable.animateTo(1.0f, tween(500, 0, emphasizedEasing))
    }
}
