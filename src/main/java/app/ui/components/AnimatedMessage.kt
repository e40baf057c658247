/*
 * Wraps fixed text and an observed color state as a callable composable that draws small semibold
 * text, picking up each new color.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class AnimatedMessage(
    private val text: String,
    private val colorState: State<Color>
) {
    /**
     * Callable only with an AnimatedVisibilityScope receiver, so only inside AnimatedVisibility
     * content.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Text(
            text = text,
            color = colorState.value,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
