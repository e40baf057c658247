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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import app.ui.callbacks.UpdateDismissAction
import app.ui.theme.AppColors
import app.ui.theme.DarkColors
import app.ui.theme.LightColors

/** 带遮罩的底部弹窗：点击遮罩触发回调，内容以上滑加淡入的方式出现。 */
class AnimatedSectionContent(
    val onRetry: UpdateDismissAction,
    val scrollState: ScrollState?,
    val newVersion: String,
    val releaseNotes: List<String>,
    val downloadUrl: String
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // If nothing changed and the composer is skipping, the whole body is skipped.
        if ((changed and 0xb) == 2 && composer.skipping) composer.skipToGroupEnd()
        else {
            installViewEffect(composer, 0)
            val version = getAppVersionName(composer)
            val density = composer.consume(LocalDensity)
            // 弹窗最大高度为屏幕高度的 90%
            val maxHeight = composer.consume(LocalConfiguration).screenHeightDp * 0.9f
            val scrim = Modifier.fillMaxSize()
                .background(if (AppColors.isDark()) DarkColors.overlay else LightColors.overlay, RectangleShape)

            // One interaction source is created on first composition and reused afterwards.
            composer.startReplaceGroup(-640149130)
            var interactionValue = composer.rememberedValue()
            if (interactionValue == Composer.Empty) {
                interactionValue = MutableInteractionSource()
                composer.updateRememberedValue(interactionValue)
            }
            val interactionSource = interactionValue as MutableInteractionSource
            composer.endReplaceGroup()

            // The scrim click lambda is rebuilt only when onRetry changes, so clickable keeps the
            // same lambda across recompositions.
            composer.startReplaceGroup(-640146018)
            val dismiss = onRetry
            val dismissChanged = composer.changed(dismiss)
            var clickValue = composer.rememberedValue()
            if (dismissChanged || clickValue == Composer.Empty) {
                clickValue = DismissOnClick(dismiss)
                composer.updateRememberedValue(clickValue)
            }
            val onScrimClick = clickValue as () -> Unit
            composer.endReplaceGroup()

            // With indication null the scrim shows no press feedback. Taps on the scrim still run
            // the dismiss callback.
            val modifier = scrim.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onScrimClick
            )

            // 底部居中的 Box 节点
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.BottomCenter, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            // Box nodes need the UI applier. Any other applier fails here.
            if (composer.applier !is Applier<*>) invalidApplier()
            // A node is created on first insertion and reused on later passes.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is written only on insertion or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

            // The state starts at false with target true, so AnimatedVisibility plays the enter
            // animation once. Because it is remembered, recomposition does not replay it.
            composer.startReplaceGroup(1616960437)
            var stateValue = composer.rememberedValue()
            if (stateValue == Composer.Empty) {
                val state = MutableTransitionState(false)
                stateValue = state
                state.targetState = true
                composer.updateRememberedValue(stateValue)
            }
            val visibleState = stateValue as MutableTransitionState<Boolean>
            composer.endReplaceGroup()

            // The slide uses sheetEasing and the fade uses the default easing; both run 380 ms
            // with no delay.
            val enter = slideInVertically(tween(380, 0, sheetEasing), SlideUpOffset()) +
                fadeIn(tween(380))
            AnimatedVisibility(
                visibleState, null, enter, null, null,
                composableLambda(
                    composer, -1811572509, true,
                    AnimatedSheetBody(
                        scrollState, maxHeight, density, version,
                        newVersion, releaseNotes, downloadUrl, onRetry
                    )
                ),
                composer, 196992
            )
            // This closes the node opened by startReusableNode; the two calls must stay paired.
            composer.endNode()
        }
    }
}
