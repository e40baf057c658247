package app.ui

import activation.ActivationState
import activation.Activations
import activation.PlanType
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.google.android.gms.internal.ads.vs0
import components.Spacers
import connection.ConnectionOptions
import effects.Backdrop
import theme.AppColors
import theme.ScreenBackground

/**
 * Session screen body. The first argument is a loading flag; when it is true,
 * SessionLoading.content replaces the whole screen and nothing below is emitted.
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
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val isLoading = p1 as Boolean
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // If the caller passed no change bits for isLoading (bits 1 to 3 clear), ask the composer:
        // 4 marks it changed and 2 unchanged.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(isLoading)) 4 else 2) else changed
        // A masked value of 18 means isLoading was reported unchanged. Only then, and only if the
        // composer allows skipping, is the previous output kept.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (isLoading) {
            // The loading and loaded branches use different group keys, so remembered values from
            // one are never handed to the other.
            composer.startReplaceGroup(270080202)
            SessionLoading.content(null, composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(270303712)
            val fillModifier = g_2.c
            val screenModifier = ScreenBackground.applyTo(fillModifier)
            val topArrangement = v.b_2.c
            val screenPolicy = v.p_2.a(topArrangement, a1.c_2.a_2.m, composer, 0)
            val screenKeyHash = composer.compoundKeyHash
            val screenLocals = composer.currentCompositionLocalMap
            val screenMaterialized = androidx.compose.ui.c_2.c(screenModifier, composer)
            val nodeFactory = z1.g_2.a_2.b_4
            // Emitting a node needs an applier. Without one this throws NullPointerException
            // before anything is written.
            if (composer.applier == null) {
                r1.c_2.c()
                throw NullPointerException()
            }
            // A new node is created only while inserting. On recomposition the existing node at
            // this position is reused and updated below.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = z1.g_2.a_2.f_4
            mc.l_2.e(screenPolicy, composer, setMeasurePolicy)
            val setLocals = z1.g_2.a_2.e_4
            mc.l_2.e(screenLocals, composer, setLocals)
            val setKeyHash = z1.g_2.a_2.i
            // The key hash is written on first insert, or again when the remembered hash differs.
            if (composer.inserting || composer.rememberedValue() != screenKeyHash) {
                a2.h1_2.b(screenKeyHash, composer, screenKeyHash, setKeyHash)
            }
            val setModifier = z1.g_2.a_2.c_4
            mc.l_2.e(screenMaterialized, composer, setModifier)

            // Both flags require an active subscription, so an inactive plan sets neither.
            val isFree = Activations.plan(subscription) == PlanType.NO_ADS && Activations.isActive(subscription)
            val isPro = Activations.plan(subscription) == PlanType.PREMIUM && Activations.isActive(subscription)

            composer.startReplaceGroup(-267157393)
            val premiumPending = this.premiumPending
            // The click action is rebuilt when premiumPending, isPro or the onPremiumClick
            // instance changes, or when nothing is remembered yet.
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
            // The no-ads button is hidden once the no-ads plan is active, even when noAdsAvailable
            // is true.
            val showNoAdsButton = noAdsAvailable && !isFree

            composer.startReplaceGroup(-267135058)
            val freeChanged = composer.changed(isFree)
            var loaderAction = composer.rememberedValue()
            // Rebuilt only when isFree changes. When isFree is true, the action leaves
            // loadingState untouched.
            if (freeChanged || loaderAction === empty) {
                loaderAction = NoAdsLoaderReset(loadingState, isFree)
                composer.updateRememberedValue(loaderAction)
            }
            val noAdsLoaderAction = loaderAction as Function0<*>
            composer.endReplaceGroup()

            SessionScreen.topBar(premiumPending, premiumClick, isPro, showNoAdsButton, subscription, onNoAdsClick, noAdsLoaderAction, menuEnabled, onMenuClick, composer, 0)

            composer.startReplaceGroup(-267130004)
            val configRequired = this.configRequired
            val configDownloading = this.configDownloading
            if (configRequired) {
                SessionScreen.configurationNotice(0, configMessage, composer, configDownloading)
            }
            composer.endReplaceGroup()

            val modifierCompanion = androidx.compose.ui.e_2.a_2.a
            val statusModifier = f_2.j(g_2.c(modifierCompanion, 1.0f), 0.0f, 18f, 0.0f, 6f, 5)
            val statusPolicy = v.p_2.a(topArrangement, a1.c_2.a_2.n, composer, 48)
            val statusKeyHash = composer.compoundKeyHash
            val statusLocals = composer.currentCompositionLocalMap
            val statusMaterialized = androidx.compose.ui.c_2.c(statusModifier, composer)
            if (composer.applier == null) {
                r1.c_2.c()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            mc.l_2.e(statusPolicy, composer, setMeasurePolicy)
            mc.l_2.e(statusLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != statusKeyHash) {
                a2.h1_2.b(statusKeyHash, composer, statusKeyHash, setKeyHash)
            }
            mc.l_2.e(statusMaterialized, composer, setModifier)

            val spaceBetween = v.b_2.e
            val headlinePolicy = v.t0_2.a(spaceBetween, a1.c_2.a_2.k, composer, 54)
            val headlineKeyHash = composer.compoundKeyHash
            val headlineLocals = composer.currentCompositionLocalMap
            val headlineMaterialized = androidx.compose.ui.c_2.c(modifierCompanion, composer)
            if (composer.applier == null) {
                r1.c_2.c()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            mc.l_2.e(headlinePolicy, composer, setMeasurePolicy)
            mc.l_2.e(headlineLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != headlineKeyHash) {
                a2.h1_2.b(headlineKeyHash, composer, headlineKeyHash, setKeyHash)
            }
            mc.l_2.e(headlineMaterialized, composer, setModifier)

            val indicatorColor = progressColor.value.value.toLong()
            val connected = this.connected
            val preparingSession = this.preparingSession
            SessionScreen.statusIndicator(connected, indicatorColor, preparingSession, composer, 0)
            Spacers.spacer(g_2.l(modifierCompanion, 7f), composer)
            // Headline priority is configuration state first, then preparing, then statusText.
            // While configRequired is true, statusText is never shown.
            val headline = if (configRequired) (if (configDownloading) "Downloading configuration\u2026" else "Configuration required")
            else if (preparingSession) "Preparing your session" else statusText
            val headlineSize = vs0.f(13)
            val headlineWeight = n2.h0_2.s
            val headlineColor: Long
            // Progress colour applies only while neither preparing nor muted. Either flag switches
            // the headline to the muted text colour.
            if (!preparingSession && !statusMuted) {
                headlineColor = progressColor.value.value.toLong()
            } else {
                headlineColor = AppColors.textMuted()
            }
            k0.q4_2.b(headline, null, headlineColor, headlineSize, headlineWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
            composer.endNode()

            composer.startReplaceGroup(907517348)
            val detail = statusDetail
            // The detail line is drawn only for a non-null statusDetail. An empty string is not
            // filtered out.
            if (detail != null) {
                val detailSize = vs0.f(11)
                val detailColor = AppColors.textPrimary()
                k0.q4_2.b(detail, f_2.g(modifierCompanion, 28f, 3f), detailColor, detailSize, null, null, 0L,
                    u2.h_2(3), 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 130544)
            }
            composer.endReplaceGroup()
            composer.endNode()

            // While preparing, an indicator replaces the timer and its caption.
            if (preparingSession) {
                composer.startReplaceGroup(310790882)
                SessionScreen.preparingIndicator(composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(310865685)
                val secondsLeft = sessionSecondsLeft
                val timerColor = o.c2_2.a(if (secondsLeft != null) AppColors.textPrimary() else AppColors.textSecondary(), null, "timerColor", composer, 384, 10)
                // Remaining session time when known, otherwise the fallback count
                val seconds: Long = secondsLeft ?: elapsedSeconds
                // Hours are not capped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
                val time = String.format("%02d:%02d:%02d", seconds / 3600L, (seconds % 3600L) / 60L, seconds % 60L)
                val timeSize = vs0.f(58)
                val timeWeight = n2.h0_2.p
                k0.q4_2.b(time, g_2.c(modifierCompanion, 1.0f), (timerColor.value as Color).value.toLong(), timeSize, timeWeight, null, vs0.f(2), u2.h_2(3), 0L, 0,
                    false, 0, 0, null, null, composer, 12782640, 0, 130384)
                // The caption appears only for remaining time, never for the fallback count.
                if (secondsLeft != null) {
                    val captionSize = vs0.f(11)
                    k0.q4_2.b("Session time remaining", g_2.c(modifierCompanion, 1.0f), Color.b(0.75f, AppColors.textPrimary()), captionSize, n2.h0_2.r, null, 0L,
                        u2.h_2(3), 0L, 0, false, 0, 0, null, null, composer, 199734, 0, 130512)
                }
                composer.endReplaceGroup()
            }

            // When not connected, both stats show the formatted value of zero whatever the totals
            // hold.
            val download = SessionScreen.formatTraffic(if (connected) downloadTotal else 0L)
            val downloadValue = download.first as String
            val downloadUnit = download.second as String
            val upload = SessionScreen.formatTraffic(if (connected) uploadTotal else 0L)
            val uploadValue = upload.first as String
            val uploadUnit = upload.second as String
            // bottomGap feeds both the traffic row modifier and the final spacer, so the two stay
            // equal.
            val bottomGap = 12f
            val trafficModifier = f_2.j(g_2.c(modifierCompanion, 1.0f), 0.0f, 8f, 0.0f, bottomGap, 5)
            val trafficPolicy = v.t0_2.a(spaceBetween, a1.c_2.a_2.j, composer, 6)
            val trafficKeyHash = composer.compoundKeyHash
            val trafficLocals = composer.currentCompositionLocalMap
            val trafficMaterialized = androidx.compose.ui.c_2.c(trafficModifier, composer)
            if (composer.applier == null) {
                r1.c_2.c()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            mc.l_2.e(trafficPolicy, composer, setMeasurePolicy)
            mc.l_2.e(trafficLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != trafficKeyHash) {
                a2.h1_2.b(trafficKeyHash, composer, trafficKeyHash, setKeyHash)
            }
            mc.l_2.e(trafficMaterialized, composer, setModifier)
            SessionScreen.trafficStat(downloadValue, downloadUnit, "Download", composer, 384)
            Spacers.spacer(g_2.l(modifierCompanion, 52f), composer)
            SessionScreen.trafficStat(uploadValue, uploadUnit, "Upload", composer, 384)
            composer.endNode()

            val weightBase = g_2.c(modifierCompanion, 1.0f)
            // The weight is the constant 1.0, so this check never throws and the clamp below keeps
            // 1.0.
            if (!(1.0f > 0.0)) {
                val message = fe.v_2.b("invalid weight ", 1.0f, "; must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            // With fill true, the box takes the space its siblings leave in the parent.
            val weighted = weightBase.then(LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true))
            val boxPolicy = v.h_2.e(a1.c_2.a_2.e, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = androidx.compose.ui.c_2.c(weighted, composer)
            if (composer.applier == null) {
                r1.c_2.c()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            mc.l_2.e(boxPolicy, composer, setMeasurePolicy)
            mc.l_2.e(boxLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                a2.h1_2.b(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            mc.l_2.e(boxMaterialized, composer, setModifier)
            // Children draw in call order, so the backdrop sits beneath the rings, glow and
            // button.
            Backdrop.draw(fillModifier, composer, 6)
            SessionScreen.accentRings(progressColor.value.value.toLong(), composer, 0)
            SessionScreen.accentGlow(progressColor.value.value.toLong(), composer, 0)
            SessionScreen.connectButton(connected, preparingSession, configRequired, configDownloading, progressColor.value.value.toLong(),
                if (configRequired) !configDownloading else buttonEnabled, connectionOptions, onConnectClick, composer, 0)
            val bottomAlignment = a1.c_2.a_2.h
            val optionsModifier = androidx.compose.foundation.layout.b_2.a.b(modifierCompanion, bottomAlignment)
            // noAdsAvailable is passed as is here, unlike the top bar, which also checks isFree.
            SessionScreen.bottomOptions(optionsEnabled, connected, noAdsAvailable, optionsHighlighted, onOptionToggle, optionsModifier, composer, 0)
            // Closes the weighted box. The spacer that follows belongs to the outer screen node,
            // which is closed next.
            composer.endNode()
            Spacers.spacer(g_2.d(modifierCompanion, bottomGap), composer)
            composer.endNode()
            composer.endReplaceGroup()
        }
        return Unit
    }
}
