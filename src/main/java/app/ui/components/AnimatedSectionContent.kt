/*
 * Shows an update sheet over a full-screen scrim. Invoking the class in composition draws the
 * tinted scrim, sends scrim taps to onDismiss, and bottom-aligns an AnimatedSheetBody. That body
 * is built from the constructor fields plus the installed version name, the screen density and a
 * height cap of 90% of the screen height, so an 800 dp screen allows 720 dp. The body slides up
 * and fades in over 380 ms. Its visibility state targets true from creation, so the enter
 * animation plays on first composition.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import app.ui.callbacks.UpdateDismissAction
import app.ui.theme.AppColors
import app.ui.theme.DarkColors
import app.ui.theme.LightColors

/** 带遮罩的底部弹窗：点击遮罩触发回调，内容以上滑加淡入的方式出现。 */
class AnimatedSectionContent(
    val onDismiss: UpdateDismissAction,
    val scrollState: ScrollState?,
    val newVersion: String,
    val releaseNotes: List<String>,
    val downloadUrl: String
) {
    @Composable
    operator fun invoke() {
        installViewEffect()
        val installedVersion = getAppVersionName()
        val density = LocalDensity.current
        // 弹窗最大高度为屏幕高度的 90%
        val maxHeight = LocalConfiguration.current.screenHeightDp * 0.9f
        // The overlay colour is chosen from the dark or light palette each time this runs.
        val scrim = Modifier.fillMaxSize()
            .background(if (AppColors.isDark()) DarkColors.overlay else LightColors.overlay, RectangleShape)

        val interactionSource = remember { MutableInteractionSource() }

        // The scrim click lambda is rebuilt only when onDismiss changes, so clickable keeps the
        // same lambda across recompositions.
        val onScrimClick = remember(onDismiss) { DismissOnClick(onDismiss) }

        // Passing indication = null means scrim taps show no ripple or press highlight.
        val modifier = scrim.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onScrimClick
        )

        // 底部居中的 Box 节点
        Box(modifier, contentAlignment = Alignment.BottomCenter) {
            // The state starts at false with target true, so AnimatedVisibility treats the content
            // as entering. Because remember keeps this state, recompositions do not restart the
            // animation.
            val visibleState = remember {
                val state = MutableTransitionState(false)
                state.targetState = true
                state
            }

            // The slide and the fade both last 380 ms with no delay. Only the slide uses
            // sheetEasing; SlideUpOffset supplies the slide's starting offset.
            val enter = slideInVertically(tween(380, 0, sheetEasing), SlideUpOffset()) +
                fadeIn(tween(380))
            // The body gets the same onDismiss as the scrim, so both paths use one dismiss action.
            val body = AnimatedSheetBody(
                scrollState, maxHeight, density, installedVersion,
                newVersion, releaseNotes, downloadUrl, onDismiss
            )
            AnimatedVisibility(visibleState, enter = enter) { with(body) { invoke() } }
        }
    }
}
