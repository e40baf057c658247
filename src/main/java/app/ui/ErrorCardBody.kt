/*
 * Draws an error card body inside a column. It shows a gradient circle with an exclamation mark
 * that grows from scale 0.7, then a staggered run of a headline, the message, a retry button and
 * an optional dismiss label. The Animatable is created once and handed to ErrorIconPopIn from a
 * one-shot effect. The scale modifier reads its current value on each recomposition, so the icon
 * animates without restarting.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import rd.AppColors

class ErrorCardBody(
    private val errorMessage: String,
    private val dismissLabel: String,
    private val onDismiss: (() -> Unit)?,
    private val onPrimaryAction: () -> Unit
) {
    @Composable operator fun invoke(scope: ColumnScope) {
        // remember keeps the same Animatable across recompositions; a fresh one would snap back to
        // 0.7 each time.
        val iconScale = remember { Animatable(0.7f) }
        // The Unit key runs the effect once each time this body enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { ErrorIconPopIn(iconScale).run() }
        Box(
            modifier = Modifier
                .size(108.dp)
                .scale(iconScale.value)
                .clip(CircleShape)
                .background(
                    Brush.linearGradient(
                        listOf(Color(0xFFF87171), AppColors.errorGradientEnd),
                        start = Offset.Zero,
                        end = Offset(160f, 280f)
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "!",
                color = Color.White,
                fontSize = 46.sp,
                fontWeight = FontWeight.Black,
                fontFamily = displayFontFamily
            )
        }
        // Remaining items appear one after another with growing delays
        DelayedContent(200, 0) { ConnectionFailedLambda() }
        DelayedContent(300, 0) { FailureMessageLambda(errorMessage)() }
        DelayedContent(400, 0) { RetryButtonContent(onPrimaryAction)() }
        val dismiss = onDismiss
        // Without onDismiss the dismiss entry is left out entirely, so the sequence ends with the
        // retry button at delay 400.
        if (dismiss != null) {
            DelayedContent(500, 0) { ActionLabelLambda(dismissLabel, dismiss)() }
        }
    }
}
