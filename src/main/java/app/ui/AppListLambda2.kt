package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import subscription.sync.PurchaseSyncFunction
import vpn.viewmodel.IranianAppInfo

/**
 * Restart lambda that calls appList again with the captured arguments. The constructor's changed
 * value is not stored, and the incoming changedFlags are not read.
 */
class AppListLambda2(
    val apps: List<IranianAppInfo>,
    val enabledPackages: Set<String>,
    val expanded: Boolean,
    val query: String,
    val selectedPackage: String?,
    val onAppClick: PurchaseSyncFunction,
    val categories: OpenPackageAction,
    val modifier: Modifier,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        appList(
            apps, enabledPackages, expanded, query, selectedPackage, onAppClick,
            categories, modifier, composer, updateChangedFlags(73)
        )
    }
}
