/*
 * Renders one app tile of a grid. The index picks the app from items, and a tile counts as
 * protected when its package name is in enabledPackages. Taps go to onToggle with the app, and
 * download taps go to onOpenPlay with the package name.
 */
package app.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import vpn.viewmodel.IranianAppInfo
import subscription.sync.PurchaseSyncFunction

class AppGridItemContent(
    private val items: List<vpn.viewmodel.IranianAppInfo>,
    private val enabledPackages: Set<String>,
    private val enabled: Boolean,
    private val onToggle: PurchaseSyncFunction,
    private val onOpenPlay: OpenPackageAction
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val app = items[index]
        val isSelected = enabledPackages.contains(app.packageName)
        // premium is true only for an installed, non-free app while enabled is false; an installed
        // paid app with enabled true gives false.
        val itemEnabled = app.isInstalled && !app.isFree && !enabled

        drawAppTile(
            app = app,
            protected = isSelected,
            premium = itemEnabled,
            onClick = { onToggle(app) },
            onDownload = { onOpenPlay(app.packageName) },
            modifier = with(scope) {
                // The same 400 stiffness drives fade-in, fade-out and movement, and placement
                // settles once within one pixel on each axis.
                Modifier.animateItem(
                    fadeInSpec = spring(stiffness = 400f),
                    placementSpec = spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1)),
                    fadeOutSpec = spring(stiffness = 400f)
                )
            }
        )
    }
}
