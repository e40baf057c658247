/*
 * Draws the row of the app at the lazy item's index; out-of-range indexes throw.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import vpn.viewmodel.IranianAppInfo

class ProtectedAppItemContent(
    private val apps: List<IranianAppInfo>,
    private val onAppClick: ToggleAppReference,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val app = apps[index]
        // The click action is remembered and rebuilt only when onAppClick or the app changes.
        drawAppRow(
            app,
            remember(onAppClick, app) { ProtectedAppClickAction(onAppClick, app) },
        )
    }
}
