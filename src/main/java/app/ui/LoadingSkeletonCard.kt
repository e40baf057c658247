/*
 * Draws a shimmering placeholder card laid out like a loaded card: a header row, then two labelled
 * sections, each a short bar above a tall block. Every block is a Box clipped to a rounded or
 * circular shape before shimmer is applied, so the shimmer stays inside that shape.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.components.shimmer
import app.ui.modifiers.cardSurface

// Placeholder skeleton made of shimmering blocks
@Composable
fun LoadingSkeletonCard(modifier: Modifier = Modifier) {
        // The caller's modifier comes first, so its size or padding applies outside the card
        // surface. Content height works out to 30 header + 2×(12+10+150) + 2×22 gaps + 24 vertical
        // padding = 442dp.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .cardSurface()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(22.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the title bar to the start and the circle pair to the end. The
            // row is 30dp tall, the taller of 26 and 30.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(90.dp, 26.dp).clip(RoundedCornerShape(8.dp)).shimmer()
                )
                Row {
                    Box(
                        modifier = Modifier.size(30.dp).clip(CircleShape).shimmer()
                    )
                    Spacer(modifier = Modifier.size(10.dp))
                    Box(
                        modifier = Modifier.size(30.dp).clip(CircleShape).shimmer()
                    )
                }
            }
            // Label and block sit 10dp apart, tighter than the 22dp between groups.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.size(90.dp, 12.dp).clip(RoundedCornerShape(6.dp)).shimmer()
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .shimmer()
                )
            }
            // Mirrors the section above, but with a wider 140dp label and 26dp corners instead of
            // 24dp.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.size(140.dp, 12.dp).clip(RoundedCornerShape(6.dp)).shimmer()
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .clip(RoundedCornerShape(26.dp))
                        .shimmer()
                )
            }
        }
    
}
