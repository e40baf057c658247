package app.support

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.feedback.FeedbackPhase
import app.feedback.FeedbackViewModel
import app.feedback.PromptType
import app.feedback.SupportViewModel
import app.ui.AppColors
import app.ui.DismissSupport
import app.ui.FeedbackAndSupportReset
import app.ui.FeedbackSendFunction
import app.ui.LaterSupportAction
import app.ui.RateAppAction
import app.ui.RatedPromptAction
import app.ui.FeedbackTextChangeAction
import app.ui.ShareAppAction
import app.ui.ShareAppWithTrackingAction
import app.ui.CloseFeedbackAction
import app.ui.OpenFeedbackAction

/**
 * The Profile tab's support area: the section's Rate / Share / Feedback rows, and above the screen
 * the feedback sheet or the smart prompt (review or share) when one is due.
 */
@Composable
fun SupportArea(
    activity: Activity?,
    feedbackVm: FeedbackViewModel = viewModel(),
    supportVm: SupportViewModel = viewModel(),
) {
    val context = LocalContext.current
    val support by supportVm.state.collectAsState()
    val feedback by feedbackVm.state.collectAsState()
    // The rules decide once per visit whether a prompt is due.
    LaunchedEffect(supportVm) { supportVm.evaluateSmartPrompt() }
    val openFeedback = remember(feedbackVm, supportVm) { OpenFeedbackAction(feedbackVm, supportVm) }
    SupportSection(
        onRate = remember(activity, supportVm) { RateAppAction(activity, supportVm) },
        onShare = remember(context) { ShareAppAction(context) },
        onFeedback = openFeedback,
    )
    if (support.showFeedbackSheet) {
        val cancel = remember(feedbackVm, supportVm) { FeedbackAndSupportReset(feedbackVm, supportVm) }
        val close = remember(feedbackVm, supportVm) { CloseFeedbackAction(feedbackVm, supportVm) }
        // A sent message shows its thanks, then the sheet closes after closeAfterFeedbackSent.
        LaunchedEffect(feedback.phase) { closeAfterFeedbackSent(feedback) { close.invoke() } }
        // While sending, neither the scrim nor back closes the sheet.
        val dismiss = if (feedback.phase != FeedbackPhase.SUBMITTING) cancel else null
        SupportSheetWindow(dismiss) {
            FeedbackSheetContent(
                state = feedback,
                onCancel = cancel,
                onTextChange = remember(feedbackVm) { FeedbackTextChangeAction(feedbackVm) },
                onSend = remember(feedbackVm) { FeedbackSendFunction(feedbackVm) },
            )
        }
    } else when (support.activeSmartPrompt) {
        PromptType.REVIEW -> SupportSheetWindow(remember(supportVm) { DismissSupport(supportVm) }) {
            RateSheetContent(
                onRate = remember(activity, supportVm) { RatedPromptAction(activity, supportVm) },
                onSendFeedback = openFeedback,
                onDismiss = remember(supportVm) { LaterSupportAction(supportVm) },
            )
        }
        PromptType.SHARE -> SupportSheetWindow(remember(supportVm) { DismissSupport(supportVm) }) {
            ShareSheetContent(
                onShare = remember(supportVm, context) { ShareAppWithTrackingAction(supportVm, context) },
                onDismiss = remember(supportVm) { LaterSupportAction(supportVm) },
            )
        }
        null -> Unit
    }
}

/**
 * A support sheet over the whole screen, wherever the area sits in the tab's list: a window of its
 * own holding SheetContainer. [onDismiss] (scrim tap or back) null keeps the sheet open.
 */
@Composable
fun SupportSheetWindow(onDismiss: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    Dialog(
        onDismissRequest = { onDismiss?.invoke() },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        SheetContainer(onDismiss, content)
    }
}

/** The share prompt: share the app (recorded as "shared") or later. */
@Composable
internal fun ShareSheetContent(onShare: () -> Unit, onDismiss: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        SheetHandle()
        Spacer(Modifier.height(18.dp))
        Text(
            text = "\ud83e\udd1d Share with Friends",
            color = AppColors.textPrimary(),
            fontSize = 17.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = "Invite your friends and help SafeTunnels reach more users.",
            color = AppColors.textSecondary(),
            fontSize = 12.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp,
        )
        Spacer(Modifier.height(20.dp))
        PrimarySheetButton("Share SafeTunnels", Modifier.fillMaxWidth(), true, false, onShare)
        Spacer(Modifier.height(10.dp))
        LaterButton(onDismiss)
    }
}

/** The feedback sheet once the message is sent: the thank-you message; a tap closes at once. */
@Composable
internal fun FeedbackSuccess(onCancel: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        SheetHandle()
        FeedbackThankYou(onClick = onCancel)
    }
}

/** The rate prompt's dismiss link: "Later". */
@Composable
internal fun RateLaterButton(onDismiss: () -> Unit) = LaterButton(onDismiss)
