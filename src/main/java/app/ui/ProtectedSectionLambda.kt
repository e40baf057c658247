/*
 * Stores an app list and a toggle callback so the protected section can be drawn as a
 * parameterless composable; each tap forwards only that app's package name.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import vpn.viewmodel.IranianAppInfo

/** Invokes drawProtectedSection with captured state. */
internal class ProtectedSectionLambda(
    private val apps: List<IranianAppInfo>,
    private val onToggle: ToggleAppReference,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawProtectedSection(apps) { onToggle(it.packageName) }
    }
}
