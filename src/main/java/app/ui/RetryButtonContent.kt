/*
 * Draws a pill-shaped gradient "Try Again" button that calls onRetry when tapped.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape

class RetryButtonContent(
    private val onRetry: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The modifiers run in order. The 30dp top padding sits outside the clip, so that gap is
        // neither painted nor tappable. clickable follows clip and background, so the tap area is
        // the pill. The inner 34×14dp padding comes last, so it stays inside the pill and is
        // tappable.
        Box(
            modifier = Modifier
                .padding(top = 30.dp)
                .clip(RoundedCornerShape(99.dp))
                .background(
                    Brush.linearGradient(
                        colors = listOf(Color(0xFF17C3D1), Color(0xFF109FB4)),
                        start = Offset.Zero,
                        end = Offset(300f, 160f)
                    )
                )
                .clickable { onRetry() }
                .padding(horizontal = 34.dp, vertical = 14.dp),
        ) {
            Text(
                text = "Try Again",
                color = Color.White,
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SplashFontFamily,
                letterSpacing = 0.2.sp,
            )
        }
    }
}
