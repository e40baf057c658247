package app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.callbacks.UpdateDismissAction

/**
 * Its invoke extends AnimatedVisibilityScope, so AnimatedVisibility's content can call it on an
 * instance. Every value it shows is fixed when the instance
 * is built.
 */
class UpdateSheetContent(
    val padding: PaddingValues,
    val maxHeight: Dp,
    val layoutDirection: LayoutDirection,
    val installedVersion: String,
    val newVersion: String,
    val releaseNotes: List<String>,
    val downloadUrl: String,
    val onDismiss: UpdateDismissAction,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The top inset comes before heightIn, so maxHeight caps only the sheet below the inset.
        // Clip and border share the same top-corner shape so the border's accent-to-transparent
        // gradient follows the rounded edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = padding.calculateTopPadding())
                .heightIn(max = maxHeight)
                .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(SheetBrush)
                .border(
                    width = 1.dp,
                    brush = Brush.verticalGradient(listOf(AccentColor, Color.Transparent)),
                    shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
                )
                // Consomme les clics sur la feuille, sans effet visuel
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
        ) {
            // Poignée de la feuille
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // This is a purely visual 40 by 4 dp handle. Nothing here reacts to dragging it.
                Box(
                    modifier = Modifier
                        .size(40.dp, 4.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color.White.copy(alpha = 0.2f), RectangleShape)
                )
            }
            // Only this inner column scrolls, so the handle stays fixed when the content is taller
            // than maxHeight. Side and bottom insets are added here rather than on the sheet, so the
            // background still reaches the screen edges. Start and end resolve through
            // layoutDirection so right-to-left layouts mirror. For example, a 16 dp start inset
            // gives 38 dp.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = padding.calculateStartPadding(layoutDirection) + 22.dp,
                        top = 8.dp,
                        end = padding.calculateEndPadding(layoutDirection) + 22.dp,
                        bottom = padding.calculateBottomPadding() + 18.dp
                    )
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    UpdateIcon()
                    // The weight lets the text take whatever width is left after the icon and the
                    // 14 dp gap.
                    Column(modifier = Modifier.weight(1f)) {
                        UpdateEyebrow("NEW VERSION AVAILABLE")
                        Spacer(modifier = Modifier.height(5.dp))
                        Text(
                            text = "Update available",
                            color = TitleColor,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = TitleFont
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "A new version of SafeTunnels is ready. It's recommended \u2014 but you can keep using this version and update later.",
                    color = BodyColor,
                    fontSize = 12.5.sp,
                    fontFamily = BodyFont,
                    lineHeight = 19.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                VersionInfo(installedVersion, newVersion)
                // The spacer sits inside the check so an empty changelog leaves no extra 16 dp
                // gap.
                if (releaseNotes.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    ChangeList(releaseNotes, false)
                }
                Spacer(modifier = Modifier.height(18.dp))
                DownloadUpdateButton(downloadUrl)
                Spacer(modifier = Modifier.height(9.dp))
                UpdateHint()
                Spacer(modifier = Modifier.height(6.dp))
                UpdateButtons(onDismiss)
            }
        }
    }
}
