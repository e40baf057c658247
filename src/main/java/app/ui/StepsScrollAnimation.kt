package app.ui

import app.scroll.ScrollState
import app.animation.AnimationSpec
import app.geometry.RoundingUtils

suspend fun StepsScrollAnimation(fraction: Float, scrollState: ScrollState) {
    val density = scrollState.density.value()
    // Target offset is fraction times the density value, rounded. The animation receives the
    // distance from the current offset over 700 ms.
    val target = RoundingUtils.round(fraction * density)
    val spec = AnimationSpec.tween(700, 0, emphasizedEasing)
    scrollState.animateTo((target - scrollState.offset.value()).toFloat(), spec)
}
