/*
 * Draws the account card of the Profile tab, plus the rename and delete dialogs that act on the
 * account. content builds the card from the profile, display name, entitlements and purchase
 * state, and passes edit and delete taps to the caller's callbacks. editNameSheet and
 * deleteAccountDialog take their saving or deleting flag and their error from the caller and call
 * into AuthViewModel through remembered action objects, so the busy labels and errors they show
 * come only from what the caller passes back in. actionSection, sectionTitle and planLabel are
 * small shared pieces the card uses.
 */
package app.ui

import activation.ActivationState
import activation.isInFlight
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModel
import app.auth.AuthViewModel
import app.feedback.FeedbackViewModel
import app.ui.components.PersonIconDrawer
import billing.Entitlements
import net.norlatro.tunnels.data.auth.UserProfile
import theme.AppColors
import theme.CardShape

/** The account part of the Profile tab: name, plan, account key, support and the account actions. */
object AccountScreen {

    /**
     * [activity] opens the paywall, [context] shows the clipboard toast, and [feedbackVm] is the
     * support section's view model (null: the screen's own).
     */
    @Composable
    fun content(
        profile: UserProfile,
        displayName: String,
        entitlements: Entitlements,
        onEditName: () -> Any?,
        onDeleteAccount: () -> Any?,
        onLaunchPremiumPaywall: (Any?) -> Any?,
        activity: Activity?,
        context: Context,
        feedbackVm: FeedbackViewModel?,
        subscription: ActivationState,
        onBack: () -> Any?,
        enabled: Boolean,
    ) {
        // Fourteen dp separate the title, the card, the account key card and the support area.
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            sectionTitle("ACCOUNT")
            Column(
                Modifier.fillMaxWidth().clip(CardShape).background(AppColors.card())
                    .border(1.dp, AppColors.border(), CardShape).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Edit and delete taps are dropped while enabled is false; the rows stay clickable
                // but do nothing. A profile without an email shows "Device account" as its
                // subtitle.
                nameSection(
                    name = displayName,
                    showDivider = true,
                    subtitle = profile.email ?: "Device account",
                    onEdit = { if (enabled) onEditName() },
                    onDelete = { if (enabled) onDeleteAccount() },
                )
                // The in-flight check comes first, so a pending purchase shows as activating even
                // when the stored entitlements already say Premium. The pill is highlighted for
                // Premium or the no-ads plan, and never while activating.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Plan", color = AppColors.labelColor(), fontSize = 14.sp, modifier = Modifier.weight(1f))
                    // A purchase the backend has not confirmed yet shows as activating.
                    if (subscription.isInFlight()) statusPill("Activating…", false)
                    else statusPill(planLabel(entitlements), entitlements.isPremium || entitlements.noAdsActive)
                }
                // The renewal row needs both a stored expiry and Premium, so a free or no-ads
                // account hides it even if the profile still carries an expiry.
                profile.subscription?.expireDate?.takeIf { entitlements.isPremium }?.let { expiry ->
                    Row {
                        Text("Renews or ends", color = AppColors.labelColor(), fontSize = 14.sp, modifier = Modifier.weight(1f))
                        // Only the text before the first 'T' is shown, so a timestamp keeps just
                        // its date part; a string with no 'T' is shown whole.
                        DateTextContent(expiry.substringBefore('T'))
                    }
                }
            }
            // No account key card is drawn when the profile has no id.
            profile.id?.let { accountKeyCard(it) }
            // Support: rate, share and feedback, with the smart rate/share prompt.
            if (feedbackVm != null) app.support.SupportArea(activity, feedbackVm) else app.support.SupportArea(activity)
        }
    }

    /** The display name with its edit (pencil) action, the sign-in subtitle and the delete action. */
    @Composable
    fun nameSection(
        name: String,
        showDivider: Boolean,
        subtitle: String,
        onEdit: () -> Unit,
        onDelete: () -> Unit,
    ) {
        // The avatar sits on a 44dp circle, the name column takes the remaining width through
        // weight(1f), and the pencil button gets a 36dp circular touch target around a 20dp icon.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Box(Modifier.size(44.dp).clip(CircleShape).background(AppColors.cardOverlay()), contentAlignment = Alignment.Center) {
                    Canvas(Modifier.size(24.dp), onDraw = PersonIconDrawer(AppColors.iconColor()))
                }
                Column(Modifier.weight(1f)) {
                    // The provider makes the content colour muted only for the name label, so the
                    // title below keeps its own colour.
                    CompositionLocalProvider(LocalContentColor provides AppColors.textMuted()) { LabelHolder.nameLabel() }
                    // A blank name, including one made only of spaces, shows as "Not set".
                    LabelHolder.titleLabel(name.ifBlank { "Not set" })
                    Text(subtitle, color = AppColors.textMuted(), fontSize = 13.sp)
                }
                // The clip comes before clickable, so the ripple stays inside the circle. The test
                // tag lets UI tests find the edit button.
                Box(
                    Modifier.size(36.dp).clip(CircleShape).clickable(onClick = onEdit).testTag("edit_name"),
                    contentAlignment = Alignment.Center,
                ) {
                    // The colour is read here during composition and captured, because the Canvas
                    // block runs at draw time.
                    val color = AppColors.iconColor()
                    Canvas(Modifier.size(20.dp)) { PencilIconDrawer(this, color) }
                }
            }
            // fillMaxWidth comes before size, so the width stays full and only the height becomes
            // 1dp. This gives a thin rule with 2dp of space above and below it.
            if (showDivider) Box(Modifier.fillMaxWidth().padding(vertical = 2.dp).size(1.dp).background(AppColors.border()))
            actionSection(AppColors.error(), onDelete) {
                Text("Delete account", color = AppColors.error(), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** A full-width tappable row tinted with [color]. */
@Composable
fun actionSection(color: Color, onClick: () -> Unit, content: @Composable () -> Unit) {
    // The fill uses 10% of the tint's alpha and the border 35%. Clipping before clickable keeps
    // the ripple inside the rounded shape. Padding after clickable makes the whole padded row
    // tappable.
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(color.copy(alpha = 0.10f))
            .border(1.dp, color.copy(alpha = 0.35f), RoundedCornerShape(14.dp))
            .clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) { content() }
}

@Composable
internal fun sectionTitle(text: String) {
    Text(text, color = AppColors.labelColor(), fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
}

/**
 * Premium is checked first, so an account with both Premium and no-ads reads "Premium". No-ads
 * alone reads "Free · No ads".
 */
internal fun planLabel(entitlements: Entitlements): String = when {
    entitlements.isPremium -> "Premium"
    entitlements.noAdsActive -> "Free · No ads"
    else -> "Free"
}

/**
 * The rename sheet: the field starts from the current name ([CurrentNameSupplier]), each edit goes
 * through [NameUpdater], and Save submits the trimmed text ([SubmitTextLambda] → [RenameHandler]).
 * The name is not checked here: the server refuses an empty one and the error shows.
 */
@Composable
fun editNameSheet(viewModel: AuthViewModel, currentName: String, saving: Boolean, error: String?, onDismiss: () -> Unit) {
    // remember has no key here. The field keeps the user's text across recompositions, and a later
    // change of currentName does not reset it.
    val text: MutableState<String> = remember(CurrentNameSupplier(currentName))
    // This is keyed on the view model only. It captures the same text state object, so Save always
    // submits the latest edit.
    val submit = remember(viewModel) { SubmitTextLambda(RenameHandler(viewModel), text) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().clip(CardShape).background(AppColors.sheet()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text("Edit name", color = AppColors.textPrimary(), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = text.value,
                onValueChange = NameUpdater(text),
                singleLine = true,
                label = { Text("Display name") },
                modifier = Modifier.fillMaxWidth().testTag("name_field"),
            )
            // The error comes from the caller and stays shown until the caller passes null.
            error?.let { Text(it, color = AppColors.error(), fontSize = 13.sp) }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TextButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Cancel") }
                // Save is disabled while saving, so repeated taps cannot submit again before the
                // first save ends. Cancel stays enabled.
                TextButton(onClick = { submit.invoke() }, enabled = !saving, modifier = Modifier.weight(1f)) {
                    Text(if (saving) "Saving…" else "Save")
                }
            }
        }
    }
}

/** The delete confirmation: Delete runs [DeleteAccountOrDismissAction] (kind 0: the account deletion). */
@Composable
fun deleteAccountDialog(viewModel: AuthViewModel, deleting: Boolean, error: String?, onDismiss: () -> Unit) {
    // The handler is rebuilt only when the view model changes, so the Delete button keeps one
    // handler across recompositions.
    val confirm = remember(viewModel) { DeleteAccountOrDismissAction(viewModel, 0) }
    // A non-null error replaces the warning text, so a failed deletion is explained in the same
    // dialog. Both buttons are disabled while deleting.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Delete account?") },
        text = {
            Text(
                error ?: "Your account, its plan and its settings are removed from our servers. " +
                    "This can't be undone; store purchases are managed in Google Play."
            )
        },
        confirmButton = {
            TextButton(onClick = confirm, enabled = !deleting) {
                Text(if (deleting) "Deleting…" else "Delete", color = AppColors.error())
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !deleting) { Text("Cancel") } },
    )
}
