/*
 * Adapts a shared Boolean state into a checkbox change callback that stores each new value.
 */
package app.ui.components

import androidx.compose.runtime.MutableState

internal class SetCheckedState(
    private val checkedState: MutableState<Boolean>,
) : Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        checkedState.value = checked
    }
}
