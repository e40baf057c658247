package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import vpn.viewmodel.EnabledAppsViewModel

/** Invokes drawAppsScreen with captured state. */
internal class ClosableLambda(
    private val visible: Boolean,
    private val onClose: () -> Unit,
    private val content: EnabledAppsViewModel,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawAppsScreen(
            locked = visible,
            onClose = onClose,
            vpnVm = content,
        )
    }
}
