package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import kotlin.math.roundToInt

suspend fun animateStepsScroll(fraction: Float, scrollState: ScrollState) {
    val maxScroll = scrollState.maxValue
    // Target offset is fraction times the maximum scroll, rounded. The animation receives the
    // distance from the current offset over 700 ms.
    val target = (fraction * maxScroll).roundToInt()
    val spec = tween<Float>(700, 0, emphasizedEasing)
    scrollState.animateScrollBy((target - scrollState.value).toFloat(), spec)
}
