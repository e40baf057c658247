/*
 * Callable composable that renders the direct-download button for one fixed URL.
 */
package app.ui.components

import androidx.compose.runtime.Composable

internal class DownloadButtonContent(private val downloadUrl: String, flags: Int) {
    @Composable
    operator fun invoke() {
        DownloadDirectButton(downloadUrl)
    }
}
