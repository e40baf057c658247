/*
 * Flips the shared dark-theme state, then saves it in a coroutine on the given scope.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.norlatro.tunnels.ThemeSaveCoroutine
import vpn.viewmodel.ThemePreferences

class DarkThemeToggle(
    private val scope: CoroutineScope,
    private val darkThemeState: MutableState<Boolean>,
    private val themePreferences: ThemePreferences
) : () -> Unit {
    override fun invoke() {
        darkThemeState.value = !darkThemeState.value
        // This is launched after the flip, so the save gets the state already holding the new
        // value, and the toggle returns without waiting.
        scope.launch { ThemeSaveCoroutine(themePreferences, darkThemeState).save() }
    }
}
