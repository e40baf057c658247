/*
 * Draws the download icon into a DrawScope, in the success color when highlighted, otherwise
 * secondary.
 */
package app.ui.components

import androidx.compose.ui.graphics.drawscope.DrawScope

internal class DownloadIconDrawer(private val highlighted: Boolean) {
    operator fun invoke(drawScope: DrawScope) {
        drawScope.drawFeatureIcon(
            type = AppIcons.DOWNLOAD,
            color = if (highlighted) colorSuccess else colorSecondary,
        )
    }
}
