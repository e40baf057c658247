/*
 * Wraps the apps screen as a composable function value. The locked flag, close callback and view
 * model are fixed at construction, and each invocation passes them unchanged to drawAppsScreen.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import vpn.viewmodel.EnabledAppsViewModel

/** Invokes drawAppsScreen with captured state. */
internal class AppsScreenContentLambda(
    private val locked: Boolean,
    private val onClose: () -> Unit,
    private val viewModel: EnabledAppsViewModel,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawAppsScreen(
            locked = locked,
            onClose = onClose,
            vpnVm = viewModel,
        )
    }
}
