/*
 * Renders the feedback sheet body from a FeedbackUiState and hands every user action back through
 * callbacks, so it keeps no state of its own. In the SUCCESS phase it shows FeedbackSuccess
 * instead of the form. In any other phase it stacks a header, a text field bound to state.text
 * through onTextChange, a length counter, an error banner and the Cancel and Send buttons. The
 * phase also drives the controls: SUBMITTING disables the field and Cancel, and ERROR reveals the
 * banner.
 */
package app.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feedback.FeedbackPhase
import app.feedback.FeedbackUiState
import app.ui.AppColors
import androidx.compose.ui.text.font.FontWeight

/**
 * Feedback modal content.
 */
@Composable
internal fun ColumnScope.FeedbackSheetContent(
    state: FeedbackUiState,
    onCancel: () -> Unit,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit
) {
    val phase = state.phase
    // Only onCancel reaches the success view, so the same callback closes the sheet from both the
    // form and the success view.
    if (phase == FeedbackPhase.SUCCESS) {
        FeedbackSuccess(onCancel)
    } else {
        // Modifier.align here comes from the ColumnScope receiver, which is why this composable is
        // an extension on ColumnScope and must be called inside a Column.
        Column(modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth()) {
            SheetHandle()
            Spacer(Modifier.height(18.dp))
            Text(
                text = "Help us improve SafeTunnels",
                color = AppColors.textPrimary(),
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Your feedback helps us build a better VPN experience.",
                color = AppColors.textSecondary(),
                fontSize = 12.sp
            )
            Spacer(Modifier.height(16.dp))
            val text = state.text
            // sending is true only in SUBMITTING; ERROR and the other non-success phases leave the
            // field and Cancel enabled so the user can edit and retry.
            val sending = phase == FeedbackPhase.SUBMITTING
            // The field grows from 4 to 6 lines before it scrolls, and nothing here truncates the
            // input, so every edit goes straight to onTextChange and the counter below only
            // reports the length.
            OutlinedTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = !sending,
                placeholder = placeholderLambda,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                maxLines = 6,
                minLines = 4,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.textPrimary(),
                    unfocusedTextColor = AppColors.textPrimary(),
                    focusedBorderColor = AppColors.accent(),
                    unfocusedBorderColor = AppColors.border()
                )
            )
            Spacer(Modifier.height(4.dp))
            // The counter turns to the error colour once the 1000 character limit is reached
            Text(
                text = "${text.length} / 1000",
                modifier = Modifier.fillMaxWidth(),
                color = if (text.length >= 1000) AppColors.error() else AppColors.textSecondary(),
                fontSize = 10.5.sp,
                textAlign = TextAlign.End
            )
            // Both conditions must hold: an ERROR state with a null message shows no banner, and a
            // message outside the ERROR phase stays hidden.
            AnimatedVisibility(visible = phase == FeedbackPhase.ERROR && state.errorMessage != null) {
                ErrorBannerContent(state)
            }
            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // weight(1f) on both buttons splits the row width evenly between them.
                SecondarySheetButton("Cancel", Modifier.weight(1f), !sending, onCancel)
                // Send's enabled flag comes from state.canSubmit(), and sending is passed
                // separately, so SUBMITTING does not by itself disable Send here.
                PrimarySheetButton("Send", Modifier.weight(1f), state.canSubmit(), sending, onSend)
            }
        }
    }
}
