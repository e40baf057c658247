package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import app.ui.ToggleAppReference
import vpn.viewmodel.IranianAppInfo

/** Invokes drawProtectedSection with captured state. */
internal class AppsScreenLambda(
    private val apps: List<IranianAppInfo>,
    private val listState: ToggleAppReference,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawProtectedSection(apps) { listState(it.packageName) }
    }
}
