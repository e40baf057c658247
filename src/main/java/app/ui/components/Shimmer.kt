/*
 * Adds an animated loading highlight to any modifier: a soft band of the muted text color sweeps
 * left to right across a faint base and restarts forever.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import theme.AppColors

/**
 * composed gives each use site its own infinite transition, so separate shimmering elements
 * animate independently.
 */
internal fun Modifier.shimmer(): Modifier = composed {
    val infinite = rememberInfiniteTransition(label = "shimmer")
    // The offset moves linearly from -1000 to 1000 px over 1.4 s, then jumps back to the start.
    val translate = infinite.animateFloat(
        initialValue = -1000f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1400, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmerTranslate",
    )
    // The bright stop sits at translate and the band is 600 px wide; at translate 0 it covers x
    // -300 to 300, and beyond the endpoints the 0.12-alpha edge color is clamped.
    this.background(
        brush = Brush.linearGradient(
            colors = listOf(
                AppColors.mutedText().copy(alpha = 0.12f),
                AppColors.mutedText().copy(alpha = 0.28f),
                AppColors.mutedText().copy(alpha = 0.12f),
            ),
            start = Offset(translate.value - 300f, 0f),
            end = Offset(translate.value + 300f, 0f),
        )
    )
}
