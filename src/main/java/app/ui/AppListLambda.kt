package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import vpn.viewmodel.IranianAppInfo
import subscription.sync.PurchaseSyncFunction

/** Invokes drawAppList with captured state. */
internal class AppListLambda(
    private val apps: List<IranianAppInfo>,
    private val enabledPackages: Set<String>,
    private val showIcons: Boolean,
    private val query: String,
    private val selected: String,
    private val onToggle: PurchaseSyncFunction,
    private val onSelect: OpenPackageAction,
    private val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Arguments are forwarded unchanged, so onToggle and onSelect are the exact instances
        // captured at construction.
        drawAppList(
            apps = apps,
            enabled = enabledPackages,
            locked = showIcons,
            title = query,
            subtitle = selected,
            onToggle = onToggle,
            onOpenPlay = onSelect,
            modifier = modifier,
        )
    }
}
