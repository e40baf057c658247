/*
 * Builds the support card and the rating and feedback bottom sheets from a few shared pieces.
 * SupportSection stacks three SupportActionRow entries with SupportRowDivider between them and
 * passes each tap to a caller callback. Every sheet sits inside SheetContainer, which draws a
 * scrim and anchors a rounded panel at the bottom, and each sheet starts with SheetHandle.
 * FeedbackSheet only reads the phase in FeedbackUiState, so the caller changes it; the sheet
 * derives its button states from the phase and closes itself once the phase reaches SUCCESS.
 */
package app.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import app.feedback.FeedbackUiState
import app.feedback.FeedbackPhase
import app.theme.AppColors
import app.theme.DarkPalette
import app.theme.LightPalette

@Composable
fun FeedbackSheet(
    state: FeedbackUiState,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Registered on every composition, so a back press reaches onDismiss in every phase, including
    // SUBMITTING.
    BackHandler(onBack = onDismiss)
    val phase = state.phase
    // Keyed on the phase, so the effect restarts only when the phase changes. A change to SUCCESS
    // calls onDismiss once, and recomposing while still in SUCCESS does not call it again.
    LaunchedEffect(phase) {
        if (state.phase == FeedbackPhase.SUCCESS) {
            onDismiss()
        }
    }
    // Tapping outside can't close the sheet while a submission is running.
    SheetContainer(if (phase != FeedbackPhase.SUBMITTING) onDismiss else null) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            SheetHandle()
        }
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Disabled while SUBMITTING, so the running submission can't be abandoned from this
            // button.
            SecondarySheetButton(
                text = "Cancel",
                modifier = Modifier.weight(1f),
                enabled = state.phase != FeedbackPhase.SUBMITTING,
                onClick = onCancel,
            )
            // Left enabled so the gradient stays visible while submitting. PrimarySheetButton
            // turns off clicks whenever loading is true, so onSubmit can't fire again during
            // SUBMITTING.
            PrimarySheetButton(
                text = "Send Feedback",
                modifier = Modifier.weight(1f),
                enabled = true,
                loading = state.phase == FeedbackPhase.SUBMITTING,
                onClick = onSubmit,
            )
        }
    }
}

/**
 * The whole column is one tap target with no ripple. The interaction source is remembered, so it
 * survives recomposition.
 */
@Composable
fun FeedbackThankYou(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 30.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnimatedVisibility(
            visible = true,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut(),
        ) {
            Text(text = "\u2705", fontSize = 40.sp)
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = "Thank you for helping us improve SafeTunnels \u2764",
            color = AppColors.text(),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The 68dp start inset is the row's 16dp horizontal padding plus the 40dp icon chip plus the 12dp
 * spacer in SupportActionRow, so the line starts under the text column.
 */
@Composable
fun SupportRowDivider() {
    // Indented past the row padding, icon chip and spacer.
    HorizontalDivider(
        modifier = Modifier.padding(start = 68.dp),
        thickness = 1.dp,
        color = AppColors.border().copy(alpha = 0.6f),
    )
}

@Composable
fun SheetHandle() {
    // The bar is 40 by 4dp, and the 2dp corner radius is half its height, which fully rounds both
    // ends.
    Box(
        Modifier
            .size(40.dp, 4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(AppColors.surfaceMuted())
    )
}

/**
 * When disabled, the button shows a flat muted fill and muted text. When loading, it keeps the
 * enabled look but replaces the label with a spinner and turns off clicks.
 */
@Composable
fun PrimarySheetButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // Clip comes before background and clickable, so both the fill and the tap area follow the
    // 13dp corners. Padding comes last, inside clickable, so the 13dp vertical padding counts as
    // part of the tap area.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(13.dp))
            .background(if (enabled) AppColors.accentGradient() else SolidColor(AppColors.surfaceMuted()))
            .clickable(enabled = enabled && !loading, onClick = onClick)
            .padding(vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            // Takes the place of the label, so no text shows while loading.
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = text,
                color = if (enabled) Color.White else AppColors.muted(),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * A null onDismiss gives the scrim no click handler, so taps outside the panel do nothing. The
 * full-size Box aligns the panel to the bottom of the screen.
 */
@Composable
fun SheetContainer(
    onDismiss: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The scrim is the theme's text colour at 45% opacity, spread over the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.text().copy(alpha = 0.45f))
            .then(
                if (onDismiss != null) {
                    // Uses a remembered source with no indication, so dismissing by a tap on the
                    // scrim shows no ripple.
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onDismiss() },
                    )
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The empty clickable comes before clip and padding, so it covers the whole panel, padding
        // included, and stops taps from reaching the scrim's dismiss handler. Clickable children
        // inside the panel still get their own taps first.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                // Swallows taps so they don't reach the scrim behind the sheet.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                )
                .clip(RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp))
                .background(AppColors.sheet())
                .padding(horizontal = 20.dp, vertical = 22.dp),
        ) {
            // Runs in ColumnScope, so callers can use Column modifiers such as weight on their
            // children.
            content()
        }
    }
}

/**
 * Unlike PrimarySheetButton, its colours stay the same when disabled; only the click handler is
 * turned off.
 */
@Composable
fun SecondarySheetButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(13.dp))
            .background(AppColors.secondaryButton())
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = AppColors.text(),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * A text-only button with no ripple. The 6dp vertical padding sits inside clickable and so
 * enlarges the tap area.
 */
@Composable
fun LaterButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "Later",
            color = AppColors.muted(),
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * A back press and a tap on the scrim both go to onDismiss, which is kept separate from onLater.
 */
@Composable
fun RatePromptSheet(
    onRate: () -> Unit,
    onLater: () -> Unit,
    onDismiss: () -> Unit,
) {
    BackHandler(onBack = onDismiss)
    SheetContainer(onDismiss) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            SheetHandle()
        }
        Spacer(Modifier.height(20.dp))
        // Always enabled and never loading, so it always shows the gradient and label and always
        // accepts taps.
        PrimarySheetButton(
            text = "Rate on Google Play",
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            loading = false,
            onClick = onRate,
        )
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            LaterButton(onClick = onLater)
        }
    }
}

/**
 * A tap on the thank-you content calls onContinue, while a back press or a tap on the scrim calls
 * onDismiss. The inner clickable receives the tap before the panel's empty handler does.
 */
@Composable
fun ThankYouSheet(
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
) {
    BackHandler(onBack = onDismiss)
    SheetContainer(onDismiss) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            SheetHandle()
        }
        FeedbackThankYou(onClick = onContinue)
    }
}

/**
 * The icon is drawn as text, so it takes an emoji or symbol string. The chip behind it is iconTint
 * at 15% alpha.
 */
@Composable
fun SupportActionRow(
    icon: String,
    iconTint: Color,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // Captured during composition so the click lambda can trigger haptics. Each tap uses the
    // LongPress feedback type.
    val haptic = LocalHapticFeedback.current
    // The row shrinks slightly while it is pressed.
    val interactionSource = remember { MutableInteractionSource() }
    // Owned by this row and written only by PressStateCollector. Reading it below makes the scale
    // target follow presses.
    val isPressed = remember { mutableStateOf(false) }
    // Keyed on the remembered source, so collection starts once and is cancelled when the row
    // leaves composition. The same source is passed to clickable, so its press, release and cancel
    // events arrive here.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect(PressStateCollector(isPressed))
    }
    // Animates between 1 and 0.98 on a default spring, so a press shrinks the row by 2% and a
    // release or cancel springs it back.
    val scale by animateFloatAsState(
        targetValue = if (isPressed.value) 0.98f else 1f,
        animationSpec = spring(),
        label = "rowPressScale",
    )
    // Scale comes before clickable and the size modifiers, so the whole padded row shrinks.
    // defaultMinSize comes before padding, so 48dp is the minimum for the padded height; the 40dp
    // chip plus 24dp of vertical padding already reaches 64dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .scale(scale)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                },
            )
            .defaultMinSize(minHeight = 48.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Circular icon chip with a tinted background.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(iconTint.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = icon, fontSize = 16.sp)
        }
        Spacer(Modifier.width(12.dp))
        // Takes the width left between the chip and the chevron, so a long title is cut with an
        // ellipsis after one line and a long subtitle after two.
        Column(Modifier.weight(1f)) {
            Text(
                text = title,
                color = AppColors.text(),
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = subtitle,
                color = AppColors.muted(),
                fontSize = 11.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The chevron colour comes from LightPalette when isDark() is true and from DarkPalette
        // otherwise.
        Text(
            text = "›",
            color = if (AppColors.isDark()) LightPalette.chevron else DarkPalette.chevron,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Holds no state of its own; each callback goes straight to its row.
 */
@Composable
fun SupportSection(
    onRate: () -> Unit,
    onShare: () -> Unit,
    onFeedback: () -> Unit,
) {
    // The 10dp spacing separates the header, the blurb and the card.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The heart follows the same palette choice as the row chevrons: LightPalette in dark
            // mode, DarkPalette otherwise.
            Text(
                text = "\u2764",
                color = if (AppColors.isDark()) LightPalette.heart else DarkPalette.heart,
                fontSize = 12.sp,
            )
            Text(
                text = "SUPPORT SAFETUNNELS",
                color = AppColors.muted(),
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.1.sp,
            )
        }
        Text(
            text = "If SafeTunnels has made your internet experience better, you can help us grow.",
            modifier = Modifier.padding(start = 4.dp, end = 4.dp),
            color = AppColors.muted(),
            fontSize = 11.5.sp,
            lineHeight = 15.sp,
        )
        // Clip and border use the same 22dp shape, so the rows are cut to the rounded corners and
        // the border follows them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AppColors.card())
                .border(1.dp, AppColors.border(), RoundedCornerShape(22.dp)),
        ) {
            // Rows and dividers alternate, giving one divider between each pair of rows and none
            // after the last.
            SupportActionRow(
                "\u2605",
                AppColors.rateAccent(),
                "Rate on Google Play",
                "Enjoying SafeTunnels? Your review helps other people discover the app.",
                onRate,
            )
            SupportRowDivider()
            SupportActionRow(
                "\ud83e\udd1d",
                AppColors.shareAccent(),
                "Share with Friends",
                "Invite your friends and help SafeTunnels reach more users.",
                onShare,
            )
            SupportRowDivider()
            SupportActionRow(
                "\ud83d\udcac",
                AppColors.feedbackAccent(),
                "Send Feedback",
                "Found a bug? Have an idea? We'd love to hear from you.",
                onFeedback,
            )
        }
    }
}

/** The sheet handle under the name ComposableSwitchLambda draws it by. */
@Composable
fun DragHandle() = SheetHandle()
