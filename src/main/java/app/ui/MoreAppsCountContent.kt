/*
 * Lazy-list item content that draws a plus-count for the apps beyond the first eight.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import vpn.viewmodel.IranianAppInfo

internal class MoreAppsCountContent(
    private val items: List<IranianAppInfo>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable override fun invoke(lazyItemScope: LazyItemScope) {
        val composer = currentComposer
        // Called from plain code, with no change information.
        val changed = 0
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // For example, 10 items pass 2 here, and fewer than eight items pass a negative
            // number.
            drawPlusCount(items.size - 8)
        }
    }
}
