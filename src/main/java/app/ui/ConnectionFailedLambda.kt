package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The failure card's title.
 * Holds no state, so this one shared instance serves every caller.
 */
object ConnectionFailedLambda {
    @Composable
    operator fun invoke() {
        Text(
            text = "Connection Failed",
            modifier = Modifier.padding(top = 26.dp),
            color = accentColor,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = headingFontFamily,
            letterSpacing = (-0.5).sp,
        )
    }
}
