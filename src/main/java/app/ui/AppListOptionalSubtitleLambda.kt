/*
 * Holds every argument of a drawAppList call, so the list can be drawn later through a composable
 * lambda that takes no parameters.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import subscription.sync.PurchaseSyncFunction
import vpn.viewmodel.IranianAppInfo

/** Calls drawAppList again with the captured arguments; the constructor's changed value is not stored. */
class AppListOptionalSubtitleLambda(
    val apps: List<IranianAppInfo>,
    val enabledPackages: Set<String>,
    val locked: Boolean,
    val title: String,
    val subtitle: String?,
    val onToggle: PurchaseSyncFunction,
    val onOpenPlay: OpenPackageAction,
    val modifier: Modifier,
    changed: Int
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // orEmpty turns a null subtitle into an empty string before the call.
        drawAppList(
            apps, enabledPackages, locked, title, subtitle.orEmpty(), onToggle,
            onOpenPlay, modifier
        )
    }
}
