/*
 * Draws the feedback error banner: a full-width rounded strip tinted with the error colour,
 * holding a warning glyph and then the state's error message.
 */
package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feedback.FeedbackUiState
import app.ui.AppColors
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun ErrorBannerContent(state: FeedbackUiState) {
    Column {
        // The 6dp top gap separates the banner from the character counter above it when the
        // feedback sheet shows it.
        Spacer(Modifier.height(6.dp))
        // The row clips before it applies the background, so the 8% tint follows the 13dp rounded
        // corners, and the padding comes last so the text sits inside the tinted area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(13.dp))
                .background(AppColors.error().copy(alpha = 0.08f))
                .padding(horizontal = 13.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            // A null errorMessage gives an empty Text rather than no Text; the feedback sheet only
            // shows this banner when the message is non-null.
            val message = state.errorMessage ?: ""
            Text(text = "⚠", color = AppColors.error(), fontSize = 12.sp)
            Text(
                text = message,
                color = AppColors.error(),
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        }
    }
}
