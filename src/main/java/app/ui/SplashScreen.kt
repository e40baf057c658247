package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import theme.AppColors
import theme.appBackground

// ── Values the splash pieces share ──────────────────────────────────────────────────────────

/** Material's emphasized easing: a quick start that settles slowly. */
val emphasizedEasing: Easing = CubicBezierEasing(0.2F, 0.0F, 0.0F, 1.0F)

// The code names no font files: the platform's families serve.
@JvmField val bodyFontFamily: FontFamily = FontFamily.SansSerif
@JvmField val headingFontFamily: FontFamily = FontFamily.SansSerif
@JvmField val displayFontFamily: FontFamily = FontFamily.Serif
@JvmField val SplashFontFamily: FontFamily = FontFamily.SansSerif

// Read in composition and in draw blocks alike, so they follow the current theme. The JVM names
// are the plain getters the Java pieces call.
val accentColor: Color
    @JvmName("getAccentColor") get() = AppColors.primary()
val mutedTextColor: Color
    @JvmName("getMutedTextColor") get() = AppColors.mutedText()
val subtleColor: Color
    @JvmName("getSubtleColor") get() = AppColors.textSecondary()
val glowAccentColor: Color
    @JvmName("getGlowAccentColor") get() = AppColors.glow()

/** The start-up steps, in the order DeviceAuthViewModel counts them in loadingCompletedSteps. */
private class SplashStep(val title: String, val running: String, val done: String)

private val SplashSteps = listOf(
    SplashStep("Configuration", "Loading app settings…", "Settings loaded"),
    SplashStep("Device sign-in", "Signing in and syncing your session…", "Signed in, session synced"),
    SplashStep("Tunnels", "Reconciling the VPN state…", "Tunnels ready"),
    SplashStep("Announcements", "Checking for news…", "Up to date"),
    SplashStep("Finishing", "Preparing your session…", "Session ready"),
    SplashStep("Ready", "Opening Safe Tunnels…", "All set"),
)

// ── The screen ───────────────────────────────────────────────────────────────────────────────

/**
 * The start-up screen. While loading it shows the steps with loadingCompletedSteps done and the
 * next one running (or stopped at failedStep). With an error message and a retry action it shows
 * the failure card: the message, the retry button and, when [onSkipAndContinue] is given, the skip
 * action labelled [skipButtonLabel].
 */
@Composable
fun SplashScreen(
    errorMessage: String? = null,
    showRetry: Boolean = false,
    onRetry: (() -> Unit)? = null,
    onSkipAndContinue: (() -> Unit)? = null,
    skipButtonLabel: String? = null,
    loadingCompletedSteps: Int,
    failedStep: Int?,
) {
    SplashScaffold {
        if (errorMessage != null && showRetry && onRetry != null) {
            ActionCard(errorMessage, onRetry, onSkipAndContinue, skipButtonLabel)
        } else {
            SplashProgress(errorMessage, onSkipAndContinue, skipButtonLabel, loadingCompletedSteps, failedStep)
        }
    }
}

/**
 * Full-screen frame of the splash: the theme background with its two soft glows. (The content's
 * result is ignored; the type lets Java pass its composable lambda objects.)
 */
@Composable
fun SplashScaffold(content: @Composable () -> Any?) {
    Box(modifier = Modifier.fillMaxSize().appBackground()) {
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = remember { CornerGlowsDraw() })
        Box(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}

/** The loading form: the animated frame, the title and the step list. */
@Composable
private fun SplashProgress(
    errorMessage: String?,
    onSkipAndContinue: (() -> Unit)?,
    skipButtonLabel: String?,
    loadingCompletedSteps: Int,
    failedStep: Int?,
) {
    val total = SplashSteps.size
    val done = loadingCompletedSteps.coerceIn(0, total)
    val progress = done / total.toFloat()
    val simulation = remember { WaveAnimator() }
    val frameClock = produceState(0L) {
        while (true) withInfiniteAnimationFrameNanos { value = it }
    }
    val easedPercent = animateFloatAsState(
        targetValue = progress * 100F,
        animationSpec = tween(700, 0, emphasizedEasing),
        label = "splashPercent",
    )
    // Each finished step flashes the frame.
    LaunchedEffect(done) {
        if (done > 0) simulation.amplitude = 1.0F
    }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val scale = (maxWidth.value / 360F).coerceIn(0.75F, 1.25F)
        val isStatic = failedStep != null
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(isStatic, scale) {
                StepsBackgroundDrawer(frameClock, simulation, easedPercent, isStatic, scale)
            },
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Below the frame, which is centred 152 units down and 49 units high on each side.
            Spacer(modifier = Modifier.height((152F + 49F + 24F).dp * scale))
            Text(
                text = "Safe Tunnels",
                color = AppColors.text(),
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = displayFontFamily,
            )
            Text(
                text = "Setting up your secure connection",
                modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                color = subtleColor,
                fontSize = 13.sp,
                fontFamily = bodyFontFamily,
            )
            StepList(
                step = failedStep ?: done,
                animate = failedStep == null,
                progress = progress,
                modifier = Modifier.weight(1F).fillMaxWidth(),
            )
            if (errorMessage != null) {
                FailureMessageLambda(errorMessage)()
            }
            if (onSkipAndContinue != null) {
                ActionLabelLambda(skipButtonLabel ?: "Skip", onSkipAndContinue)()
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * The start-up steps. Rows before [step] are done, row [step] is running (or stopped when not
 * [animate]), later rows wait. The list scrolls to [progress] of its length as steps finish.
 */
@Composable
fun StepList(step: Int, animate: Boolean, progress: Float, modifier: Modifier) {
    val scrollState = rememberScrollState()
    LaunchedEffect(step) {
        animateStepsScroll(progress, scrollState)
    }
    Column(
        modifier = modifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        SplashSteps.forEachIndexed { index, item ->
            when {
                index < step -> StepRow(item.title, item.done, compact = true, highlighted = false)
                index == step && animate -> StepRow(item.title, item.running, compact = false, highlighted = true)
                index == step -> StepRow(item.title, "Couldn't complete this step", compact = true, highlighted = true)
                else -> StepRow(item.title, item.running.removeSuffix("…"), compact = false, highlighted = false)
            }
        }
    }
}

/**
 * One step. The two flags give its state: compact alone is done (a check), highlighted alone is
 * running (a spinner), both are stopped (a warning mark), neither is waiting (an empty ring).
 */
@Composable
fun StepRow(title: String, subtitle: String, compact: Boolean, highlighted: Boolean) {
    val stopped = compact && highlighted
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = if (compact) 5.dp else 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(22.dp), contentAlignment = Alignment.Center) {
            when {
                stopped -> StoppedIcon()
                highlighted -> RunningIcon()
                compact -> DoneIcon()
                else -> Canvas(modifier = Modifier.size(14.dp)) {
                    drawCircle(AppColors.outline(), style = Stroke(1.5.dp.toPx()))
                }
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = title,
                color = if (highlighted || compact) AppColors.text() else mutedTextColor,
                fontSize = if (highlighted) 15.sp else 14.sp,
                fontWeight = if (highlighted) FontWeight.SemiBold else FontWeight.Medium,
                fontFamily = headingFontFamily,
            )
            Text(
                text = subtitle,
                color = if (stopped) AppColors.error() else subtleColor,
                fontSize = 12.sp,
                fontFamily = bodyFontFamily,
            )
        }
    }
}

@Composable
private fun RunningIcon() {
    val transition = rememberInfiniteTransition(label = "stepSpinner")
    val orbit = transition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing)),
        label = "orbit",
    )
    val glow = transition.animateFloat(
        initialValue = 0.3F,
        targetValue = 1F,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "glow",
    )
    Canvas(modifier = Modifier.size(22.dp), onDraw = StepSpinnerDrawer(22.dp, 0.7F, glow, orbit))
}

@Composable
private fun DoneIcon() {
    val scale = remember { Animatable(0.6F) }
    val check = remember { Animatable(0F) }
    LaunchedEffect(Unit) {
        DoneIconAnimationLauncher(this, DoneIconScaleAnimation(scale), DoneIconCheckAnimation(check)).launchSteps()
    }
    Box(
        modifier = Modifier
            .size(18.dp)
            .graphicsLayer { scaleX = scale.value; scaleY = scale.value }
            .clip(CircleShape)
            .background(accentColor),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(14.dp), onDraw = ProgressCheckDrawer(check))
    }
}

@Composable
private fun StoppedIcon() {
    Box(
        modifier = Modifier.size(18.dp).clip(CircleShape).background(AppColors.error()),
        contentAlignment = Alignment.Center,
    ) {
        Text("!", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/** Pops a done icon in from 60% to full size with a small overshoot. */
class DoneIconScaleAnimation(private val scale: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        scale.animateTo(1F, spring(dampingRatio = 0.5F, stiffness = 500F))
    }
}

/** Draws a done icon's check in, from nothing to the full stroke. */
class DoneIconCheckAnimation(private val check: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        check.animateTo(1F, tween(320, 60, emphasizedEasing))
    }
}

/**
 * The failure card: its body is [ErrorCardBody] — the error icon, the title, [message],
 * the retry button for [onRetry] and, when [onSkip] is given, the action labelled [skipLabel].
 */
@Composable
fun ActionCard(message: String, onRetry: () -> Unit, onSkip: (() -> Unit)?, skipLabel: String?) {
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ErrorCardBody(message, skipLabel ?: "Skip", onSkip, onRetry)(this)
    }
}

/**
 * Shows [content] [delayMillis] after it enters, rising and fading in; with a positive
 * [durationMillis] it fades out again after that long.
 */
@Composable
fun DelayedContent(delayMillis: Int, durationMillis: Int, content: @Composable () -> Any?) {
    val progress = remember { Animatable(0F) }
    LaunchedEffect(Unit) {
        RiseInAnimation(delayMillis, progress)(this)
        if (durationMillis > 0) {
            delay(durationMillis.toLong())
            progress.animateTo(0F, tween(300, 0, emphasizedEasing))
        }
    }
    Box(modifier = Modifier.graphicsLayer(RiseInLayer(progress))) {
        content()
    }
}
