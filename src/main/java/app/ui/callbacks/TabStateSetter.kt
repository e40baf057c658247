/*
 * Selects a navigation tab by writing it into the shared tab state.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import app.ui.components.NavTab

class TabStateSetter(private val tabState: MutableState<NavTab>) : (NavTab) -> Unit {
    override fun invoke(tab: NavTab) {
        tabState.value = tab
    }
}
