/*
 * Wraps caller-supplied content in a full-screen column with a radial gradient background, centred
 * both vertically and horizontally. The column also has a click handler that does nothing and
 * shows no indication, so taps on the background give no visual feedback and trigger no action.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class GradientContainer(private val content: ComposableLambda) {
    @Composable
    operator fun invoke() {
        val gradient = Brush.radialGradient(
            listOf(Color(4125949436L), Color(4042981119L)),
            radius = 900.0f
        )
        // remember keeps one interaction source across recompositions, so the clickable modifier
        // sees a stable instance.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
                .clickable(interactionSource = interactionSource, indication = null, onClick = {}),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column's scope is passed as the receiver, together with the current composer, so
            // the content composes inside this column.
            content.invoke(this, currentComposer, 6)
        }
    }
}
