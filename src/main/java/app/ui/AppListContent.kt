package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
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
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        Column {
            drawAppList(apps.size, allApps.size)
            drawAppsScreen(apps, toggleHandler::toggleApp)
        }
    }
}
