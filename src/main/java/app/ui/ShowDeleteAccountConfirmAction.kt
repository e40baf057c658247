/*
 * Click action setting the delete-confirmation state true; repeat clicks keep it true.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ShowDeleteAccountConfirmAction(
    private val showDeleteConfirmState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmState.value = true
    }
}
