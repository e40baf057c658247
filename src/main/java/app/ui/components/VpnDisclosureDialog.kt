/*
 * Shows the VPN disclosure as a dialog over a scrim and builds it from small composables: a shield
 * badge, bulleted uses, a checkbox row and a Continue button. VpnDisclosureDialog owns the
 * checkbox state and passes it with onAccept to SecureConnectionContent, while dismissableDialog
 * supplies the scrim, scrolling and dismissal. Each JvmName overload that takes a Composer and a
 * changed mask passes both to composeIn together with a call to the composable of the same name.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.callbacks.DialogContent
import theme.AppColors

/**
 * The VPN disclosure shown before the first connection: what the VPN Service is used for, a
 * checkbox, and Continue, which runs [onAccept] only once the box is checked. A tap outside the
 * card or back runs [onDismiss].
 */
@Composable
fun VpnDisclosureDialog(onDismiss: () -> Unit, onAccept: () -> Unit) {
    // Created outside the dialog content, so the box's checked state belongs to this call rather
    // than to the dialog window.
    val checkedState = remember { mutableStateOf(false) }
    dismissableDialog(onDismiss) {
        // Starts hidden with target visible, so the card's enter animation plays once.
        val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
        // The 22 dp side padding keeps the card off the screen edges, because the dialog below
        // drops the platform's default width.
        AnimatedVisibility(
            visibleState = visibleState,
            modifier = Modifier.padding(horizontal = 22.dp),
            enter = fadeIn(tween(300)) + scaleIn(tween(300), initialScale = 0.92f),
        ) {
            // Receives the mutable state itself rather than its value, so the content can both
            // read and change whether the box is checked.
            SecureConnectionContent(onAccept, checkedState)
        }
    }
}

/**
 * A full-screen dialog: [content] centred over a scrim, scrolling when taller than the screen; the
 * scrim and back run [onDismiss].
 */
@Composable
fun dismissableDialog(onDismiss: () -> Unit, content: DialogContent) {
    // Keyed on onDismiss, so a new DismissAction is built only when a different callback is passed
    // in; the same instance serves the dialog's dismiss request and the scrim's click.
    val dismiss = remember(onDismiss) { DismissAction(onDismiss) }
    // usePlatformDefaultWidth = false lets the scrim below fill the whole window width instead of
    // a platform-sized dialog.
    Dialog(onDismissRequest = dismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        installViewEffect()
        // The scrim colour follows AppColors.isDark(), and a tap on it dismisses with no ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (AppColors.isDark()) theme.DarkColors.overlay else theme.LightColors.overlay)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = dismiss,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Scroll comes before padding, so the 24 dp gaps are part of the scrolled content and
            // still separate the card from the top and bottom edges when it is taller than the
            // screen.
            Box(modifier = Modifier.verticalScroll(rememberScrollState()).padding(vertical = 24.dp)) {
                content()
            }
        }
    }
}

@JvmName("dismissableDialogRestart")
internal fun dismissableDialog(onDismiss: () -> Unit, content: DialogContent, composer: Composer, changed: Int) =
    composeIn(composer, changed) { dismissableDialog(onDismiss, content) }

/** The card's click: taps on the card are consumed and do nothing. */
internal class EmptyClickAction : () -> Unit {
    /**
     * Returns Unit and does nothing, so it serves only as a click handler.
     */
    override fun invoke() = Unit
}

/** The shield badge at the top of the card. */
@Composable
internal fun IconBadge() {
    // A 64 dp circle filled with the accent colour at 14% alpha, with a 38 dp drawing centred in
    // it.
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(CircleShape)
            .background(AppColors.accent().copy(alpha = 0.14f)),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(38.dp), onDraw = ShieldCheckDrawer())
    }
}

/** One use of the VPN Service, with a bullet. */
@Composable
internal fun FeatureItem(text: String) {
    // Top alignment keeps the bullet beside the first line when the text wraps onto several lines.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // At the default font scale, 6 dp of top padding plus half of the 6 dp dot puts its centre
        // at 9 dp, the middle of the first 18 sp line.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(6.dp)
                .clip(CircleShape)
                .background(AppColors.accent()),
        )
        Text(text = text, color = Color.White.copy(alpha = 0.8f), fontSize = 12.5.sp, lineHeight = 18.sp)
    }
}

/** The checkbox row: [selectionIndicator] and its text; a tap anywhere on it toggles [checked]. */
@Composable
fun AgreementCheckboxRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Keyed on checked and onCheckedChange, so the action is rebuilt for each new checked value;
    // the row and the checkbox share this one instance.
    val toggle = remember(checked, onCheckedChange) { ToggleAction(checked, onCheckedChange) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = toggle)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox has its own clickable, so a tap on it is handled there, and the same toggle
        // runs as when the rest of the row is tapped.
        selectionIndicator(checked, toggle)
        Text(
            text = "I understand and agree to this use of the VPN Service",
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 12.5.sp,
            lineHeight = 17.sp,
        )
    }
}

@JvmName("AgreementCheckboxRowRestart")
internal fun AgreementCheckboxRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, composer: Composer, changed: Int) =
    composeIn(composer, changed) { AgreementCheckboxRow(checked, onCheckedChange) }

/** The checkbox itself: filled with a check mark when [checked]; a tap runs [onClick]. */
@Composable
fun selectionIndicator(checked: Boolean, onClick: () -> Unit) {
    // Clip and border share this shape, so the border follows the rounded corners.
    val shape = RoundedCornerShape(7.dp)
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(shape)
            .background(if (checked) AppColors.accent() else Color.Transparent)
            .border(1.5.dp, if (checked) AppColors.accent() else Color.White.copy(alpha = 0.45f), shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The check mark is composed only while checked, so an unchecked box shows only its
        // border.
        if (checked) Canvas(modifier = Modifier.size(14.dp), onDraw = CheckmarkDrawer())
    }
}

@JvmName("selectionIndicatorRestart")
internal fun selectionIndicator(checked: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    composeIn(composer, changed) { selectionIndicator(checked, onClick) }

/** Continue: dimmed and inert until [enabled]. */
@Composable
internal fun ContinueButton(enabled: Boolean, continueAction: () -> Unit) {
    // Alpha is applied to the whole button, and enabled = false makes the clickable ignore taps,
    // so a disabled button shows at 40% opacity and never runs continueAction.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .alpha(if (enabled) 1f else 0.4f)
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.accentGradient())
            .clickable(enabled = enabled, onClick = continueAction),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "Continue", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
