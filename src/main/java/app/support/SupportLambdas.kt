/*
 * Holds composable content lambdas as top-level values, so each one is created once and shared by
 * every caller: the feedback field's placeholder and a checkmark badge.
 */
package app.support

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppColors
import androidx.compose.ui.text.font.FontWeight

val placeholderLambda: @Composable () -> Unit = { Text("Tell us what's on your mind...") }

/**
 * The AnimatedVisibilityScope receiver makes this lambda usable directly as AnimatedVisibility
 * content. It draws a 64dp circle tinted with the accent colour at 14% alpha, with an accent
 * checkmark centred inside.
 */
val checkmarkLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(CircleShape)
            .background(AppColors.accent().copy(alpha = 0.14f)),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "✓", color = AppColors.accent(), fontSize = 28.sp, fontWeight = FontWeight.Black)
    }
}
