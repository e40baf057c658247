package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.components.shimmer
import androidx.compose.foundation.shape.RoundedCornerShape

class AnimatedVisibilityContent {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Full-width shimmer placeholder with 24dp corners; the scope plays no part,
        // so every call draws the same block.
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).shimmer())
    }
}
