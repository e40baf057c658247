/*
 * Calls the confirm callback only if the shared checked state reads true when invoked; otherwise
 * the call does nothing.
 */
package app.ui.components

import androidx.compose.runtime.MutableState

/**
 * Confirmation action for a checked state.
 */
internal class ConfirmIfChecked(
    private val onConfirm: () -> Unit,
    private val checkedState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        when {
            checkedState.value -> onConfirm()
            else -> Unit
        }
    }
}
