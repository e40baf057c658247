/*
 * Sets the status and navigation bar appearance on the activity's window from the dark-theme
 * state.
 */
package app.ui.callbacks

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsControllerCompat
import net.norlatro.tunnels.MainActivity

class SystemBarsThemeUpdater(
    private val activity: MainActivity,
    private val view: View,
    private val darkThemeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val controller = WindowInsetsControllerCompat(activity.window, view)
        // This is inverted: dark theme true sets light appearance false, which keeps bar icons
        // light on a dark background.
        controller.isAppearanceLightStatusBars = !darkThemeState.value
        controller.isAppearanceLightNavigationBars = !darkThemeState.value
    }
}
