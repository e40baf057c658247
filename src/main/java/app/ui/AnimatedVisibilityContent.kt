package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.components.shimmer
import androidx.compose.foundation.shape.RoundedCornerShape

class AnimatedVisibilityContent : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        // Full-width shimmer placeholder with 24dp corners; scope and changed flags play no part,
        // so every call draws the same block.
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).shimmer())
    }
}
