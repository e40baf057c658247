/*
 * Shows a status card for a completed purchase. ActivationContent uses the ActivationState and the
 * hidden flag to decide whether the card slides in. ActivationCard reduces the state to an
 * ActivationStatus, which picks the title, the message, the animated glyph and whether a retry
 * button appears. The plan kind sets one accent color that the glyph and the retry button both
 * use. Each glyph is drawn on a Canvas, with LoadingGlyph building its outline from shieldPath,
 * and close and retry taps go straight to the callbacks passed in.
 */
package purchase.ui

import activation.ActivationState
import activation.ActivationViewModel
import activation.PlanKind
import activation.planKindOf
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.callbacks.RecordUsageReference
import app.ui.callbacks.SetFlagReference
import androidx.compose.foundation.layout.Spacer
import theme.AdFreeAccent
import theme.CardShape
import theme.CardSurface
import theme.CloseButtonBackground
import theme.PremiumAccent
import theme.TextPrimary

/**
 * Lays out the card as a row of glyph, text column and close button over a blurred backdrop. Title
 * and message are looked up from the status, so the card shows no wording of its own for states
 * outside that mapping. Each render rebuilds everything from the arguments and holds no state
 * beyond animations and interaction sources.
 */
@Composable
fun ActivationCard(
    state: ActivationState,
    ui: ActivationViewModel.UiState,
    onClose: SetFlagReference,
    onRetry: RecordUsageReference
) {
    // A null plan kind falls back to PREMIUM, so the accent and the success title take the premium
    // forms when the state carries no plan.
    val kind = planKindOf(state) ?: PlanKind.PREMIUM
    val accent = if (kind == PlanKind.PREMIUM) PremiumAccent else AdFreeAccent

    // Waiting and Activating share LOADING, so the same glyph and wording show for both. Because
    // this when is an expression, adding a new ActivationState subtype stops compiling until it is
    // mapped here.
    val status = when (state) {
        is ActivationState.Waiting, is ActivationState.Activating -> ActivationStatus.LOADING
        is ActivationState.Activated -> ActivationStatus.SUCCESS
        is ActivationState.Failed -> ActivationStatus.FAILED
        is ActivationState.TimedOut -> ActivationStatus.TIMED_OUT
        is ActivationState.Offline -> ActivationStatus.OFFLINE
        ActivationState.Idle -> ActivationStatus.NONE
    }

    // Only LOADING reads ui.message, and it uses the fixed fallback when that is null. Every other
    // status ignores the view model's message.
    val (title, message) = when (status) {
        ActivationStatus.LOADING -> "Purchase completed" to (ui.message ?: "Preparing your subscription…")
        ActivationStatus.SUCCESS -> (if (kind == PlanKind.PREMIUM) "Premium Activated" else "Ads Removed") to "You're all set — enjoy."
        ActivationStatus.FAILED -> "We couldn't activate your subscription" to "Your payment went through — we just couldn't confirm it with our server."
        ActivationStatus.TIMED_OUT -> "This is taking longer than expected" to "We're still working on it — you can keep using the app."
        ActivationStatus.OFFLINE -> "You're offline — your purchase is safe" to "We'll finish activating as soon as you're back online."
        // NONE gives empty text, and the glyph branch draws nothing for it. ActivationContent
        // hides the card for Idle, so this case can only be seen while the card is animating out.
        ActivationStatus.NONE -> "" to ""
    }

    // The outer box gives the card its shape and shadow, and its children stack in order. The
    // backdrop is drawn first, at a fixed 96dp height, and the Row is drawn over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .shadow(
                elevation = 24.dp,
                shape = CardShape,
                ambientColor = Color.Black.copy(alpha = 0.28f),
                spotColor = Color.Black.copy(alpha = 0.28f)
            )
            .clip(CardShape)
    ) {
        // Blurred backdrop behind the card content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .background(CardSurface.copy(alpha = 0.94f))
                .blur(20.dp, BlurredEdgeTreatment.Rectangle)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The crossfade is keyed on status, so a change such as LOADING to SUCCESS fades the
            // old glyph out over 280ms while the new one fades in. The incoming glyph is composed
            // fresh, which restarts SuccessGlyph's check animation.
            Crossfade(targetState = status, animationSpec = tween(280), label = "activationGlyph") { glyphStatus ->
                when (glyphStatus) {
                    ActivationStatus.LOADING -> LoadingGlyph(accent)
                    ActivationStatus.SUCCESS -> SuccessGlyph(accent)
                    ActivationStatus.FAILED -> FailedGlyph(accent)
                    ActivationStatus.TIMED_OUT -> TimedOutGlyph(accent)
                    ActivationStatus.OFFLINE -> OfflineGlyph(accent)
                    ActivationStatus.NONE -> {}
                }
            }
            Spacer(Modifier.width(14.dp))
            // The weight makes the text column take all width left after the glyph and spacer,
            // which pushes the close button to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(2.dp))
                // The crossfade is keyed on the message string, so a new ui.message during LOADING
                // fades in instead of replacing the text at once.
                Crossfade(targetState = message, animationSpec = tween(280), label = "activationMessage") { text ->
                    Text(text = text)
                }
                // The retry button appears only for FAILED, and a tap invokes onRetry.
                if (status == ActivationStatus.FAILED) {
                    Spacer(Modifier.height(10.dp))
                    // With indication set to null, tapping shows no ripple. The shape comes only
                    // from the clip and the accent background.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(accent)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onRetry() }
                            )
                            .padding(horizontal = 16.dp, vertical = 9.dp)
                    ) {
                        Text(
                            text = "Retry Activation",
                            color = Color.White,
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
            // Close button
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(CloseButtonBackground)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onClose() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Draws the close "X" as two round-capped diagonals across the full 10dp canvas,
                // from corner to opposite corner.
                Canvas(modifier = Modifier.size(10.dp)) {
                    val strokeWidth = 1.5.dp.toPx()
                    drawLine(
                        color = Color.White,
                        start = Offset.Zero,
                        end = Offset(size.width, size.height),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round
                    )
                    drawLine(
                        color = Color.White,
                        start = Offset(size.width, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = strokeWidth,
                        cap = StrokeCap.Round
                    )
                }
            }
        }
    }
}

/**
 * Draws a shield that breathes, with a pulsing fill, plus a short arc circling the box. All three
 * values come from one infinite transition, so they animate together for as long as the glyph is
 * composed.
 */
@Composable
fun LoadingGlyph(
    color: Color,
    modifier: Modifier = Modifier
) {
    // breathe and glow both use an 1800ms reversing tween with the same easing, so the shield is
    // largest exactly when its fill is most opaque.
    val transition = rememberInfiniteTransition(label = "activationShield")
    val breathe by transition.animateFloat(
        initialValue = 0.92f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shieldBreathe"
    )
    val glow by transition.animateFloat(
        initialValue = 0.18f,
        targetValue = 0.5f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shieldGlow"
    )
    // The sweep runs 0 to 360 linearly and restarts rather than reversing, so the arc turns at a
    // steady speed and completes one turn every 2200ms.
    val sweep by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2200, easing = LinearEasing)
        ),
        label = "shieldSweep"
    )
    Box(modifier = modifier.size(48.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The shield takes 70% of the canvas, scaled by breathe. For a 48dp box it is about
            // 30.9dp at 0.92 and about 35.6dp at 1.06.
            val shieldWidth = size.width * 0.7f * breathe
            val shieldHeight = size.height * 0.7f * breathe
            // The offset is half the space left over on each axis, which keeps the shield centered
            // as it grows and shrinks.
            translate(left = (size.width - shieldWidth) / 2f, top = (size.height - shieldHeight) / 2f) {
                val shield = shieldPath(shieldWidth, shieldHeight)
                drawPath(shield, color = color.copy(alpha = glow))
                drawPath(shield, color = color, style = Stroke(width = 2.dp.toPx(), join = StrokeJoin.Round))
            }
            // No topLeft or size is given, so the arc uses the whole canvas bounds and circles
            // outside the shield. It spans 70 degrees, starting at the current sweep angle.
            drawArc(
                color = color,
                startAngle = sweep,
                sweepAngle = 70f,
                useCenter = false,
                style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
            )
        }
    }
}

/**
 * Wraps the card in a visibility animation that slides it down from above by its full height while
 * fading. Because && binds tighter than ||, the condition reads Failed, or Activated, or (not Idle
 * and not hidden). For example, TimedOut with hidden true stays hidden, while Failed with hidden
 * true still shows.
 */
@Composable
fun ActivationContent(
    state: ActivationState,
    ui: ActivationViewModel.UiState,
    hidden: Boolean,
    onClose: SetFlagReference,
    onRetry: RecordUsageReference,
    modifier: Modifier
) {
    // Final outcomes are always shown; pending states only while not hidden
    AnimatedVisibility(
        visible = state is ActivationState.Failed || state is ActivationState.Activated ||
            state != ActivationState.Idle && !hidden,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        ActivationCard(state, ui, onClose, onRetry)
    }
}

@Composable
fun SuccessGlyph(
    color: Color,
    modifier: Modifier = Modifier
) {
    // The target starts at 0 and is set to 1 after the first composition, so the check animates
    // from empty to complete each time this glyph enters composition, not just when the target
    // changes later.
    var target by remember { mutableStateOf(0f) }
    LaunchedEffect(Unit) {
        target = 1f
    }
    val progress by animateFloatAsState(
        targetValue = target,
        animationSpec = tween(450, easing = FastOutSlowInEasing),
        label = "checkProgress"
    )
    Box(modifier = modifier.size(48.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            // The check's offsets are pixel values, not dp. The first stroke is about 12.7px long
            // and the second about 25.5px, for roughly 38.2px in total.
            val check = Path().apply {
                moveTo(cx - 12f, cy + 1f)
                lineTo(cx - 3f, cy + 10f)
                lineTo(cx + 14f, cy - 9f)
            }
            // Draw only the part of the check mark reached so far
            val measure = PathMeasure().apply { setPath(check, false) }
            val partial = Path()
            // The segment length is the full path length times progress. At progress 0.5 that is
            // about 19.1px, which is past the corner by about 6.4px. Starting with a moveTo keeps
            // the partial path from joining to any earlier point.
            measure.getSegment(0f, measure.length * progress, partial, true)
            drawPath(partial, color = color, style = Stroke(width = 5.5f, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
    }
}

/**
 * Draws a static cross centered in a 34dp canvas inside the 48dp box, with each arm 16px across
 * each axis.
 */
@Composable
fun FailedGlyph(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.size(48.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.size(34.dp)) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            // The second moveTo starts a separate stroke, so the two diagonals are not connected
            // by a line between their ends.
            val path = Path().apply {
                moveTo(cx - 8f, cy - 8f)
                lineTo(cx + 8f, cy + 8f)
                moveTo(cx + 8f, cy - 8f)
                lineTo(cx - 8f, cy + 8f)
            }
            drawPath(path, color = color, style = Stroke(width = 5.5f, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
    }
}

/**
 * Draws a static clock shape: an open circle plus two hands, all centered on the canvas.
 */
@Composable
fun TimedOutGlyph(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.size(48.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.size(34.dp)) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            // A 22px circle that starts at -20 degrees and sweeps 290 degrees, which leaves a 70
            // degree gap in the ring.
            drawArc(
                color = color,
                startAngle = -20f,
                sweepAngle = 290f,
                useCenter = false,
                style = Stroke(width = 5.5f, cap = StrokeCap.Round),
                topLeft = Offset(cx - 11f, cy - 11f),
                size = Size(22f, 22f)
            )
            // The hands run from 6.5px above the center down to the center, then out to 5px right
            // and 3.5px below it.
            val path = Path().apply {
                moveTo(cx, cy - 6.5f)
                lineTo(cx, cy)
                lineTo(cx + 5f, cy + 3.5f)
            }
            drawPath(path, color = color, style = Stroke(width = 5.5f, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
    }
}

/**
 * Draws a static outline built from curved bumps and a base line, with a small arc under it.
 */
@Composable
fun OfflineGlyph(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.size(48.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.size(34.dp)) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            val path = Path().apply {
                moveTo(cx - 12f, cy)
                quadraticBezierTo(cx - 15f, cy - 7f, cx - 12f, cy - 7f)
                // The arc's box is 16px square, centered 5px above cy. It starts at 185 degrees
                // and sweeps 170 over the top. Because forceMoveTo is true, the arc begins a new
                // contour instead of being joined to the left bump by a line, and close() then
                // returns to the arc's start.
                arcTo(
                    rect = Rect(left = cx - 8f, top = cy - 13f, right = cx + 8f, bottom = cy + 3f),
                    startAngleDegrees = 185f,
                    sweepAngleDegrees = 170f,
                    forceMoveTo = true
                )
                quadraticBezierTo(cx + 15f, cy - 7f, cx + 12f, cy)
                lineTo(cx - 12f, cy)
                close()
            }
            drawPath(path, color = color, style = Stroke(width = 7f, cap = StrokeCap.Round, join = StrokeJoin.Round))
            // This circle's box is 18px square with its top at cy+2. Because y grows downward,
            // angles 220 to 320 trace the upper part of that circle, just below the main outline.
            drawArc(
                color = color,
                startAngle = 220f,
                sweepAngle = 100f,
                useCenter = false,
                style = Stroke(width = 6f, cap = StrokeCap.Round),
                topLeft = Offset(cx - 9f, cy + 2f),
                size = Size(18f, 18f)
            )
        }
    }
}

/**
 * Builds a symmetric shield outline. Every point is a fraction of width and height, so the shape
 * scales to any size. For width 40 the shoulders sit at x = 7.2 and 32.8.
 */
fun shieldPath(width: Float, height: Float): Path {
    return Path().apply {
        moveTo(width * 0.5f, height * 0.08f)
        cubicTo(
            width * 0.66f, height * 0.17f,
            width * 0.8f, height * 0.2f,
            width * 0.82f, height * 0.205f
        )
        // The right side runs straight down from the shoulder at 20.5% height to 48% height. From
        // there a curve carries it to the bottom tip at 94%.
        lineTo(width * 0.82f, height * 0.48f)
        cubicTo(
            width * 0.82f, height * 0.72f,
            width * 0.68f, height * 0.865f,
            width * 0.5f, height * 0.94f
        )
        // This curve and the next segments mirror the right side about x = 0.5 and end back at the
        // top point, so close() adds no extra edge.
        cubicTo(
            width * 0.32f, height * 0.865f,
            width * 0.18f, height * 0.72f,
            width * 0.18f, height * 0.48f
        )
        lineTo(width * 0.18f, height * 0.205f)
        cubicTo(
            width * 0.2f, height * 0.2f,
            width * 0.34f, height * 0.17f,
            width * 0.5f, height * 0.08f
        )
        close()
    }
}
