/*
 * Composable summary that stacks a progress header, fed the protected and installed app counts,
 * above the list of protected apps.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import vpn.viewmodel.EnabledAppsViewModel
import vpn.viewmodel.IranianAppInfo

class ProtectedAppsSummaryContent(
    private val protectedApps: List<IranianAppInfo>,
    private val installedApps: List<IranianAppInfo>,
    private val viewModel: EnabledAppsViewModel
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            drawHeroProgress(protectedApps.size, installedApps.size)
            // Tapping a listed app toggles it in the view model by its package name.
            drawProtectedSection(protectedApps) { viewModel.toggleApp(it.packageName) }
        }
    }
}
