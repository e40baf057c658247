package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import vpn.viewmodel.EnabledAppsViewModel
import vpn.viewmodel.IranianAppInfo

/**
 * Animated content that shows the visible and total app counts above the app list. Toggles go to
 * the view model's toggleApp.
 */
class AppListContent(
    private val apps: List<IranianAppInfo>,
    private val allApps: List<IranianAppInfo>,
    private val toggleHandler: EnabledAppsViewModel
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            drawHeroProgress(apps.size, allApps.size)
            drawProtectedSection(apps) { toggleHandler.toggleApp(it.packageName) }
        }
    }
}
