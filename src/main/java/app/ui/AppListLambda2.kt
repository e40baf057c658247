package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import subscription.sync.PurchaseSyncFunction
import vpn.viewmodel.IranianAppInfo

/** Calls drawAppList again with the captured arguments; the constructor's changed value is not stored. */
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
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawAppList(
            apps, enabledPackages, expanded, query, selectedPackage.orEmpty(), onAppClick,
            categories, modifier
        )
    }
}
