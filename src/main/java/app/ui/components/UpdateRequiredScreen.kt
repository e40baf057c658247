/*
 * Builds the blocking screen shown when the installed version must be replaced. Each composition
 * runs UpdateScreenEffects and reads the installed version name, and the whole content fades in
 * once from transparent to opaque. The layout splits into a scrolling column with the title,
 * explanation, version comparison and optional notes, and a fixed bottom column with both install
 * actions. This split keeps the buttons reachable however long the notes grow.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The padding wraps all content, and downloadUrl is passed unchanged to the direct download
 * button.
 */
internal class UpdateRequiredScreen(
    private val padding: PaddingValues,
    private val newVersion: String,
    private val notes: List<String>,
    private val downloadUrl: String
) {
    @Composable
    operator fun invoke() {
        UpdateScreenEffects()
        val currentVersion = currentVersionName()
        // remember keeps one Animatable across recompositions; without it each recomposition would
        // reset alpha to 0 and blank the screen.
        val contentAlpha = remember { Animatable(0f) }
        // Keyed on Unit, so the fade starts once on entering composition and recomposition does
        // not restart it.
        LaunchedEffect(Unit) { contentAlpha.animateTo(1f) }

        // The gradient is painted over the solid background and behind the children, with a new
        // DrawBehindGradient built on each draw pass.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorBackground)
                .drawBehind { DrawBehindGradient()(this) },
        ) {
            // Alpha is read inside the graphicsLayer lambda, so each fade frame updates only the
            // layer, not the column's composition; the weighted inner column takes the leftover
            // height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .graphicsLayer { alpha = contentAlpha.value },
            ) {
                // Scrollable content above the fixed install actions
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 24.dp)
                        .padding(top = 20.dp, bottom = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    BrandTitle("SAFETUNNELS")
                    Spacer(modifier = Modifier.height(18.dp))
                    UpdateRequiredIcon()
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "A new version is required",
                        color = colorError,
                        fontWeight = FontWeight.Bold,
                        fontFamily = headingFontFamily,
                        fontSize = 24.sp,
                        lineHeight = 30.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = "This release includes essential security and core architecture changes. Updating is required to keep using SafeTunnels.",
                        color = colorMutedText,
                        fontFamily = bodyFontFamily,
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    VersionInfo(currentVersion, newVersion)
                    // With no notes, the divider and list are skipped, so the version info ends
                    // the scrolling content.
                    if (notes.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(24.dp))
                        // A 1 dp full-width box in the border color acts as the divider.
                        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(colorBorder))
                        Spacer(modifier = Modifier.height(18.dp))
                        FeatureList(notes, true)
                    }
                }
                // Sits outside the scrolling column, so these actions stay pinned at the bottom.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 12.dp, bottom = 14.dp),
                ) {
                    DownloadDirectButton(downloadUrl)
                    Spacer(modifier = Modifier.height(9.dp))
                    GooglePlayButton()
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = "Required to continue · SafeTunnels restarts after installing",
                        color = colorSecondary,
                        fontFamily = bodyFontFamily,
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}
