/*
 * Fills a lazy grid with one cell per app, passing the list, the enabled package set, the icon
 * flag and both callbacks to the per-cell renderer.
 */
package app.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import vpn.viewmodel.IranianAppInfo
import subscription.sync.PurchaseSyncFunction

/** Populates a LazyGrid with app item cells. */
internal class AppGridContent(
    private val apps: List<IranianAppInfo>,
    private val enabledPackages: Set<String>,
    private val showIcons: Boolean,
    private val onToggle: PurchaseSyncFunction,
    private val onOpenPlay: OpenPackageAction,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(gridScope: LazyGridScope) {
        // Keys and content types are worked out per index from the same apps list, so count, keys
        // and cells stay aligned.
        gridScope.items(
            count = apps.size,
            key = IndexedAppMapper(ItemIdSelector(), apps),
            contentType = IndexedItemInvoker(ReturnNullFunction, apps),
            itemContent = AppGridItemContent(
                    items = apps,
                    enabledPackages = enabledPackages,
                    enabled = showIcons,
                    onToggle = onToggle,
                    onOpenPlay = onOpenPlay,
                ),
        )
    }
}
