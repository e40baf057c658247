/*
 * Wraps one drawAppList call as a composable lambda that holds every input, so the call can be
 * stored and run later with the values captured at construction.
 */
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
    private val locked: Boolean,
    private val title: String,
    private val subtitle: String,
    private val onToggle: PurchaseSyncFunction,
    private val onOpenPlay: OpenPackageAction,
    private val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable () -> Unit {
    /**
     * Each recomposition redraws from the same captured values, so showing new apps or flags needs
     * a new AppListLambda instance.
     */
    @Composable override fun invoke() {
        // Arguments are forwarded unchanged, so onToggle and onOpenPlay are the exact instances
        // captured at construction.
        drawAppList(
            apps = apps,
            enabled = enabledPackages,
            locked = locked,
            title = title,
            subtitle = subtitle,
            onToggle = onToggle,
            onOpenPlay = onOpenPlay,
            modifier = modifier,
        )
    }
}
