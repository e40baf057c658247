package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The failure message, centred under the title.
 * Only the text varies between instances; padding, font, weight and colour are fixed.
 */
class FailureMessageLambda(val text: String) {
    @Composable
    operator fun invoke() {
        Text(
            text = text,
            modifier = Modifier.padding(start = 36.dp, top = 8.dp, end = 36.dp),
            color = subtleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = bodyFontFamily,
            textAlign = TextAlign.Center,
        )
    }
}
