/*
 * Lays out the rating prompt as a centred column: a handle, a heading, a short explanation and
 * then three stacked actions. The composable holds no state, and each callback is wired to exactly
 * one control. What rating, sending feedback or dismissing actually does is therefore decided by
 * whoever supplies the callbacks.
 */
package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppColors
import androidx.compose.ui.text.font.FontWeight

/**
 * Rate prompt with three actions: rate, send feedback, or dismiss through the Later link.
 */
@Composable
internal fun RateSheetContent(
    onRate: () -> Unit,
    onSendFeedback: () -> Unit,
    onDismiss: () -> Unit
) {
    // horizontalAlignment centres each child within the full width, but wrapped lines of the
    // explanation need their own TextAlign.Center to be centred too.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SheetHandle()
        Spacer(Modifier.height(18.dp))
        Text(
            text = "❤ Enjoying SafeTunnels?",
            color = AppColors.textPrimary(),
            fontSize = 17.sp,
            fontWeight = FontWeight.ExtraBold
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = "We're happy you're here. Would you like to support us with a quick review?",
            color = AppColors.textSecondary(),
            fontSize = 12.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp
        )
        Spacer(Modifier.height(20.dp))
        // The literal true and false fix Rate Now as always enabled and never in the sending
        // style, unlike Send in the feedback sheet, whose equivalent arguments follow the state.
        PrimarySheetButton("★ Rate Now", Modifier.fillMaxWidth(), true, false, onRate)
        Spacer(Modifier.height(10.dp))
        // Send Feedback is always enabled; this sheet only reports the tap through onSendFeedback.
        SecondarySheetButton("💬 Send Feedback", Modifier.fillMaxWidth(), true, onSendFeedback)
        Spacer(Modifier.height(10.dp))
        // RateLaterButton receives onDismiss, which is the only dismiss action in this sheet.
        RateLaterButton(onDismiss)
    }
}
