/*
 * Draws a shimmering skeleton of a screen while real content is unavailable. From top to bottom it
 * shows a header row with a rounded square and a pill, a short centred bar, a wide block, and two
 * small blocks separated by a 52dp spacer. A large circle sits centred in all remaining height,
 * followed by a 12dp bottom gap. Every shape is clipped before the shimmer is applied, so the
 * shimmer stays inside the rounded or circular outline.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import components.Spacers.spacer as SpacerBox
import app.ui.components.shimmer as shimmerEffect
import rd.screenBackground

object PlaceholderContent {
    @Composable
    public final fun Placeholder(modifier: Modifier, composer: Composer, changed: Int) {
        Column(modifier = Modifier.fillMaxSize().screenBackground()) {
            // SpaceBetween pushes the square to the start and the pill to the end, with 20dp
            // padding at each side.
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clipping comes before the shimmer in the modifier chain, so the shimmer draws
                // only inside the 14dp rounded corners.
                Box(modifier = Modifier.size(44.dp).clip(RoundedCornerShape(14.dp)).shimmerEffect())
                Box(modifier = Modifier.size(96.dp, 38.dp).clip(RoundedCornerShape(24.dp)).shimmerEffect())
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = 26.dp), horizontalArrangement = Arrangement.Center) {
                Box(modifier = Modifier.size(110.dp, 15.dp).clip(RoundedCornerShape(8.dp)).shimmerEffect())
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.Center) {
                Box(modifier = Modifier.size(220.dp, 52.dp).clip(RoundedCornerShape(12.dp)).shimmerEffect())
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 22.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                Box(modifier = Modifier.size(64.dp, 40.dp).clip(RoundedCornerShape(8.dp)).shimmerEffect())
                // The two 64dp blocks plus this 52dp spacer form a centred group 180dp wide.
                SpacerBox(Modifier.size(52.dp), composer)
                Box(modifier = Modifier.size(64.dp, 40.dp).clip(RoundedCornerShape(8.dp)).shimmerEffect())
            }
            // With weight 1 and fill true, this box takes all height left by the rows above and
            // the bottom spacer, which keeps the 142dp circle centred in that space.
            Box(modifier = Modifier.fillMaxWidth().weight(1.0f, true), contentAlignment = Alignment.Center) {
                Box(modifier = Modifier.size(142.dp).clip(CircleShape).shimmerEffect())
            }
            SpacerBox(Modifier.height(12.dp), composer)
        }
    }
}
