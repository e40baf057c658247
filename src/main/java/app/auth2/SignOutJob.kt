package app.auth2

import kotlinx.coroutines.CoroutineScope

/** The sign-out as a launch block: [DeviceAuthViewModel.signOut]. */
class SignOutJob(private val viewModel: DeviceAuthViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.signOut()
}
