/*
 * Click action setting the edit-name state true; repeat clicks keep it true.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ShowEditNameSheetAction(
    private val showEditNameState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showEditNameState.value = true
    }
}
