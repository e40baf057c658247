package app.auth2

/**
 * The defaults describe the starting state: checking, no steps done, no error.
 */
data class DeviceAuthUiState(
    val appStartState: DeviceAuthStatus = DeviceAuthStatus.CHECKING,
    val errorMessage: String? = null,
    val loadingCompletedSteps: Int = 0,
    val loadingFailedStep: Int? = null,
    val retryCount: Int = 0,
    val configMissing: Boolean = false,
    val configFetching: Boolean = false,
    val configFetchError: String? = null
)
