/*
 * Renders the session screen as a composable lambda whose arguments are a loading flag, the
 * Composer and change bits. While loading it shows SessionLoading.content. Otherwise it emits a
 * full-screen column holding a top bar, an optional configuration notice, a centred status block
 * with indicator, headline and timer, a row of download and upload stats, and a weighted box with
 * the backdrop, accent visuals, connect button and bottom options. Each layout node is opened with
 * startReusableNode and closed with endNode in strict nesting order, and the two remembered
 * callbacks are rebuilt only when their inputs change.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui

import activation.ActivationState
import activation.Activations
import activation.PlanType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import components.Spacers
import connection.ConnectionOptions
import effects.Backdrop
import theme.AppColors
import theme.ScreenBackground
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.text.font.FontWeight

/**
 * Every constructor value is read on each invocation; none are copied into composition state
 * except through the remembered actions below.
 */
class SessionStatusContent(
    val subscription: ActivationState,
    val premiumPending: Boolean,
    val onPremiumClick: () -> Unit,
    val noAdsAvailable: Boolean,
    val onNoAdsClick: () -> Unit,
    val menuEnabled: Boolean,
    val onMenuClick: () -> Unit,
    val configRequired: Boolean,
    val configDownloading: Boolean,
    val configMessage: String,
    val preparingSession: Boolean,
    val sessionSecondsLeft: Long?,
    val elapsedSeconds: Long,
    val connected: Boolean,
    val downloadTotal: Long,
    val uploadTotal: Long,
    val loadingState: MutableState<Boolean>,
    val statusDetail: String?,
    val statusText: String,
    val statusMuted: Boolean,
    val progressColor: State<Color>,
    val buttonEnabled: Boolean,
    val connectionOptions: ConnectionOptions,
    val onConnectClick: () -> Unit,
    val optionsEnabled: Boolean,
    val optionsHighlighted: Boolean,
    val onOptionToggle: (Boolean) -> Unit,
) : (Any?, Any?, Any?) -> Any {
    /**
     * p1 must be a Boolean, p2 the Composer and p3 a Number holding change bits; wrong types throw
     * on the casts.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val isLoading = p1 as Boolean
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // When bits 0xe of changed carry no information about isLoading, the composer is asked: 4
        // marks it changed, 2 marks it the same. For example, changed = 0 with an unchanged
        // isLoading gives dirty = 2.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(isLoading)) 4 else 2) else changed
        // Skipping needs the bits under mask 0x5b to equal exactly 18 (bits 2 and 16 set; 1, 8 and
        // 64 clear) while the composer is skipping. With dirty = 2 the masked value is 2, so the
        // body runs.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (isLoading) {
            // Distinct group keys for the two branches make a switch of isLoading replace one
            // branch's slots instead of reusing them for the other.
            composer.startReplaceGroup(270080202)
            SessionLoading.content(null, composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(270303712)
            val fillModifier = Modifier.fillMaxSize()
            val screenModifier = ScreenBackground.applyTo(fillModifier)
            // The outer column stacks children from the top and aligns them to the start, filling
            // the whole screen with the screen background.
            val screenPolicy = SessionScreen.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val screenKeyHash = composer.compoundKeyHash
            val screenLocals = composer.currentCompositionLocalMap
            val screenMaterialized = composer.materialize(screenModifier)
            val nodeFactory = SessionScreen.nodeConstructor()
            // A node cannot be emitted without an applier; this path reports it through
            // invalidApplier and then throws.
            if (composer.applier == null) {
                SessionScreen.invalidApplier()
                throw NullPointerException()
            }
            // On first composition a new node is built with nodeFactory; on recomposition the
            // existing node at this slot is reused and only its properties are updated.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // These setters are obtained once here and reused for every nested layout node below,
            // which all share nodeFactory.
            val setMeasurePolicy = SessionScreen.setMeasurePolicy()
            SessionScreen.set(screenPolicy, composer, setMeasurePolicy)
            val setLocals = SessionScreen.setCompositionLocals()
            SessionScreen.set(screenLocals, composer, setLocals)
            val setKeyHash = SessionScreen.setCompositeKeyHash()
            // The key hash is written only when inserting or when the remembered hash differs,
            // which avoids an update on every recomposition.
            if (composer.inserting || composer.rememberedValue() != screenKeyHash) {
                SessionScreen.setKeyHash(screenKeyHash, composer, screenKeyHash, setKeyHash)
            }
            val setModifier = SessionScreen.setModifier()
            SessionScreen.set(screenMaterialized, composer, setModifier)

            // Both flags need an active plan. An inactive subscription makes isFree and isPro
            // false whatever its plan, and at most one can be true because they test different
            // plan values.
            val isFree = Activations.plan(subscription) == PlanType.NO_ADS && Activations.isActive(subscription)
            val isPro = Activations.plan(subscription) == PlanType.PREMIUM && Activations.isActive(subscription)

            // The upgrade action is rebuilt on first composition (slot holds Composer.Empty) or
            // when premiumPending, isPro or the onPremiumClick instance changes. Otherwise topBar
            // receives the same instance as before.
            composer.startReplaceGroup(-267157393)
            val premiumPending = this.premiumPending
            val flagsChanged = composer.changed(premiumPending) or composer.changed(isPro)
            val onPremiumClick = this.onPremiumClick
            val premiumInvalid = flagsChanged or composer.changedInstance(onPremiumClick)
            var premiumAction = composer.rememberedValue()
            val empty = Composer.Empty
            if (premiumInvalid || premiumAction === empty) {
                premiumAction = UpgradeClickAction(premiumPending, isPro, onPremiumClick)
                composer.updateRememberedValue(premiumAction)
            }
            val premiumClick = premiumAction as Function0<*>
            composer.endReplaceGroup()

            val noAdsAvailable = this.noAdsAvailable
            // The no-ads button is shown only when no-ads is available and the user does not
            // already hold an active no-ads plan.
            val showNoAdsButton = noAdsAvailable && !isFree

            // The loader reset is keyed only on isFree. While isFree is true, invoking it leaves
            // loadingState untouched.
            composer.startReplaceGroup(-267135058)
            val freeChanged = composer.changed(isFree)
            var loaderAction = composer.rememberedValue()
            if (freeChanged || loaderAction === empty) {
                loaderAction = NoAdsLoaderReset(loadingState, isFree)
                composer.updateRememberedValue(loaderAction)
            }
            val noAdsLoaderAction = loaderAction as Function0<*>
            composer.endReplaceGroup()

            SessionScreen.topBar(premiumPending, premiumClick, isPro, showNoAdsButton, subscription, onNoAdsClick, noAdsLoaderAction, menuEnabled, onMenuClick, composer, 0)

            // The group is opened even when no notice is shown, so the slots after it keep the
            // same positions whichever way configRequired goes.
            composer.startReplaceGroup(-267130004)
            if (configRequired) {
                SessionScreen.configurationNotice(0, configMessage, composer, configDownloading)
            }
            composer.endReplaceGroup()

            // The status block is a full-width column with 18 dp above and 6 dp below, centring
            // its children horizontally.
            val statusModifier = Modifier.fillMaxWidth(1.0f).padding(top = 18.dp, bottom = 6.dp)
            val statusPolicy = SessionScreen.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
            val statusKeyHash = composer.compoundKeyHash
            val statusLocals = composer.currentCompositionLocalMap
            val statusMaterialized = composer.materialize(statusModifier)
            if (composer.applier == null) {
                SessionScreen.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            SessionScreen.set(statusPolicy, composer, setMeasurePolicy)
            SessionScreen.set(statusLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != statusKeyHash) {
                SessionScreen.setKeyHash(statusKeyHash, composer, statusKeyHash, setKeyHash)
            }
            SessionScreen.set(statusMaterialized, composer, setModifier)

            // The headline row centres the indicator, spacer and headline text on both axes.
            val headlinePolicy = SessionScreen.rowMeasurePolicy(Arrangement.Center, Alignment.CenterVertically, composer, 54)
            val headlineKeyHash = composer.compoundKeyHash
            val headlineLocals = composer.currentCompositionLocalMap
            val headlineMaterialized = composer.materialize(Modifier)
            if (composer.applier == null) {
                SessionScreen.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            SessionScreen.set(headlinePolicy, composer, setMeasurePolicy)
            SessionScreen.set(headlineLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != headlineKeyHash) {
                SessionScreen.setKeyHash(headlineKeyHash, composer, headlineKeyHash, setKeyHash)
            }
            SessionScreen.set(headlineMaterialized, composer, setModifier)

            // Reading progressColor.value here ties this composition to changes of that State, so
            // a new colour recomposes the indicator.
            val indicatorColor = progressColor.value.value.toLong()
            SessionScreen.statusIndicator(connected, indicatorColor, preparingSession, composer, 0)
            Spacers.spacer(Modifier.width(7.dp), composer)
            // Precedence: configRequired wins, showing download or required text by
            // configDownloading. Then preparingSession. Only after both does statusText appear.
            val headline = if (configRequired) (if (configDownloading) "Downloading configuration\u2026" else "Configuration required")
            else if (preparingSession) "Preparing your session" else statusText
            val headlineColor: Long
            // The progress colour is used only when the session is neither preparing nor muted;
            // otherwise the headline uses the muted text colour.
            if (!preparingSession && !statusMuted) {
                headlineColor = progressColor.value.value.toLong()
            } else {
                headlineColor = AppColors.textMuted().value.toLong()
            }
            SessionScreen.text(headline, null, headlineColor, 13f, FontWeight.SemiBold, null, 0f, false, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
            // Closes the headline row; the detail line below belongs to the status column.
            composer.endNode()

            composer.startReplaceGroup(907517348)
            // The detail line is emitted only when statusDetail is non-null, padded 28 dp sideways
            // and 3 dp vertically.
            if (statusDetail != null) {
                val detailColor = AppColors.textPrimary().value.toLong()
                SessionScreen.text(statusDetail, Modifier.padding(horizontal = 28.dp, vertical = 3.dp), detailColor, 11f, null, null, 0f,
                    true, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 130544)
            }
            composer.endReplaceGroup()
            // Closes the status column.
            composer.endNode()

            // While preparing, an indicator takes the timer's place and no time or caption is
            // shown.
            if (preparingSession) {
                composer.startReplaceGroup(310790882)
                SessionScreen.preparingIndicator(composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(310865685)
                val secondsLeft = sessionSecondsLeft
                // The timer colour animates to primary text when the remaining time is known, and
                // to secondary text when it falls back to elapsed time.
                val timerColor = SessionScreen.animateColor((if (secondsLeft != null) AppColors.textPrimary() else AppColors.textSecondary()).value.toLong(), "timerColor", composer)
                // Remaining session time when known, otherwise the fallback count
                val seconds: Long = secondsLeft ?: elapsedSeconds
                // Hours are not wrapped: 3725 seconds gives 01:02:05, and 360000 gives 100:00:00.
                val time = String.format("%02d:%02d:%02d", seconds / 3600L, (seconds % 3600L) / 60L, seconds % 60L)
                SessionScreen.text(time, Modifier.fillMaxWidth(1.0f), (timerColor.value as Color).value.toLong(), 58f, FontWeight.Light, null, 2f, true, 0L, 0,
                    false, 0, 0, null, null, composer, 12782640, 0, 130384)
                // The caption appears only when the shown value is remaining time, not the
                // fallback count.
                if (secondsLeft != null) {
                    SessionScreen.text("Session time remaining", Modifier.fillMaxWidth(1.0f), AppColors.textPrimary().copy(alpha = 0.75f).value.toLong(), 11f, FontWeight.Medium, null, 0f,
                        true, 0L, 0, false, 0, 0, null, null, composer, 199734, 0, 130512)
                }
                composer.endReplaceGroup()
            }

            // While disconnected both stats show a formatted zero instead of the stored totals.
            val download = SessionScreen.formatTraffic(if (connected) downloadTotal else 0L)
            val downloadValue = download.first
            val downloadUnit = download.second
            val upload = SessionScreen.formatTraffic(if (connected) uploadTotal else 0L)
            val uploadValue = upload.first
            val uploadUnit = upload.second
            // bottomGap sets both the traffic row's bottom padding and the spacer after the box,
            // so changing it moves both gaps.
            val bottomGap = 12f
            val trafficModifier = Modifier.fillMaxWidth(1.0f).padding(top = 8.dp, bottom = bottomGap.dp)
            // The traffic row centres its two stats horizontally and aligns them to the top, 52 dp
            // apart.
            val trafficPolicy = SessionScreen.rowMeasurePolicy(Arrangement.Center, Alignment.Top, composer, 6)
            val trafficKeyHash = composer.compoundKeyHash
            val trafficLocals = composer.currentCompositionLocalMap
            val trafficMaterialized = composer.materialize(trafficModifier)
            if (composer.applier == null) {
                SessionScreen.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            SessionScreen.set(trafficPolicy, composer, setMeasurePolicy)
            SessionScreen.set(trafficLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != trafficKeyHash) {
                SessionScreen.setKeyHash(trafficKeyHash, composer, trafficKeyHash, setKeyHash)
            }
            SessionScreen.set(trafficMaterialized, composer, setModifier)
            SessionScreen.trafficStat(downloadValue, downloadUnit, "Download", composer, 384)
            Spacers.spacer(Modifier.width(52.dp), composer)
            SessionScreen.trafficStat(uploadValue, uploadUnit, "Upload", composer, 384)
            composer.endNode()

            val weightBase = Modifier.fillMaxWidth(1.0f)
            if (!(1.0f > 0.0)) {
                val message = "invalid weight " + 1.0f + "; must be greater than zero"
                throw IllegalArgumentException(message)
            }
            // A weight of 1 with fill true gives the box the column height left over after the
            // fixed-size children above and the spacer below.
            val weighted = weightBase.then(SessionScreen.weight(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true))
            val boxPolicy = SessionScreen.boxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materialize(weighted)
            if (composer.applier == null) {
                SessionScreen.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            SessionScreen.set(boxPolicy, composer, setMeasurePolicy)
            SessionScreen.set(boxLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                SessionScreen.setKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            SessionScreen.set(boxMaterialized, composer, setModifier)
            // Children of the box are emitted in this order, so the backdrop comes first, then
            // rings, glow, button and options.
            Backdrop.draw(fillModifier, composer, 6)
            SessionScreen.accentRings(progressColor.value.value.toLong(), composer, 0)
            SessionScreen.accentGlow(progressColor.value.value.toLong(), composer, 0)
            // With configRequired the button is enabled only while no download is running. Without
            // it the caller's buttonEnabled decides.
            SessionScreen.connectButton(connected, preparingSession, configRequired, configDownloading, progressColor.value.value.toLong(),
                if (configRequired) !configDownloading else buttonEnabled, connectionOptions, onConnectClick, composer, 0)
            // The options are pinned to the bottom centre of the weighted box, over the earlier
            // children.
            val optionsModifier = SessionScreen.align(Modifier, Alignment.BottomCenter)
            SessionScreen.bottomOptions(optionsEnabled, connected, noAdsAvailable, optionsHighlighted, onOptionToggle, optionsModifier, composer, 0)
            // Closes the box. The spacer follows inside the outer column, then the column node and
            // the non-loading group are closed in reverse order of opening.
            composer.endNode()
            Spacers.spacer(Modifier.height(bottomGap.dp), composer)
            composer.endNode()
            composer.endReplaceGroup()
        }
        // Both branches and the skip path return Unit.
        return Unit
    }
}
