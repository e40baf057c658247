package app.auth

import kotlinx.coroutines.CoroutineScope

/** The rename as a launch block: [AuthViewModel.updateProfile]. */
class UpdateProfileJob(private val name: String, private val viewModel: AuthViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateProfile(name)
}

/** The account deletion as a launch block: [AuthViewModel.deleteAccount]. */
class DeleteAccountJob(private val viewModel: AuthViewModel, @Suppress("UNUSED_PARAMETER") unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.deleteAccount()
}
