package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The quiet text action under the retry button (the skip action). */
class ActionLabelLambda(val label: String, val onClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The interaction source is kept in its own keyed group, so it survives recomposition
        // and is created only on first composition.
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = label,
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() }),
            color = mutedTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = bodyFontFamily,
            letterSpacing = 0.4.sp,
        )
    }
}
