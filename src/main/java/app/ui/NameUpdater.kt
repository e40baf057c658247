/*
 * Stores the given name in the captured state, so composables reading it recompose.
 */
package app.ui

import androidx.compose.runtime.MutableState

class NameUpdater(
    private val nameState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(name: String) {
        nameState.value = name
    }
}
