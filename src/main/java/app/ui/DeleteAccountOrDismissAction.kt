/*
 * Packs two click handlers into one function object selected by kind. Kind 0 starts account
 * deletion on an AuthViewModel, and any other kind sets a MutableState<Boolean> to false.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.auth.AuthViewModel
import app.auth.DeleteAccountJob
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

class DeleteAccountOrDismissAction(private val target: Any, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) { 0 -> {
            val viewModel = target as AuthViewModel
            val state = viewModel.uiState
            val uiState = state.value
            // The isDeleting flag is raised before the launch, so repeated taps cannot start a
            // second deletion job.
            if (!uiState.isDeleting) {
                state.value = state.value.copy(isDeleting = true)
                val job = DeleteAccountJob(viewModel, null)
                viewModel.viewModelScope.launch(block = job)
            }
        }
        else -> {
            val showVpnDisclosure = target as MutableState<Boolean>
            showVpnDisclosure.value = false
        } }
    }
}
