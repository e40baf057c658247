/*
 * Starts a profile update with the new name unless one is already loading. The loading flag is set
 * before the job is launched, so calls made while it stays true do nothing.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.auth.AuthViewModel
import app.auth.UpdateProfileJob
import kotlinx.coroutines.launch

class RenameHandler(private val viewModel: AuthViewModel) : (String) -> Unit {
    override fun invoke(newName: String) {
        val uiState = this.viewModel.uiState
        if (!uiState.value.isLoading) {
            uiState.value = uiState.value.copy(isLoading = true)
            this.viewModel.viewModelScope.launch(block = UpdateProfileJob(newName, this.viewModel))
        }
    }
}
