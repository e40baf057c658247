/*
 * Immutable UI state for device authentication and config fetching. It starts as CHECKING, with no
 * error, no completed steps and no retries.
 */
package app.auth2

data class DeviceAuthUiState(
    val appStartState: DeviceAuthStatus = DeviceAuthStatus.CHECKING,
    val errorMessage: String? = null,
    val loadingCompletedSteps: Int = 0,
    val loadingFailedStep: Int? = null,
    @JvmField val retryCount: Int = 0,
    val configMissing: Boolean = false,
    @JvmField val configFetching: Boolean = false,
    val configFetchError: String? = null
) {
    /**
     * The mask bits map to the parameters in order: 1 is appStartState, 2 is errorMessage, 4 is
     * loadingCompletedSteps, and so on up to 128 for configFetchError. For example, mask 0xFE
     * takes only appStartState from the arguments, and mask 0xFF returns an equal copy. When bit 1
     * is clear, a null appStartState throws NullPointerException.
     */
    companion object {
        /** copy() for Java callers: a set bit in [mask] keeps that field (in declaration order) as it is. */
        @JvmStatic
        fun copy(
            state: DeviceAuthUiState, appStartState: DeviceAuthStatus?, errorMessage: String?, loadingCompletedSteps: Int,
            loadingFailedStep: Int?, retryCount: Int, configMissing: Boolean, configFetching: Boolean,
            configFetchError: String?, mask: Int,
        ): DeviceAuthUiState = DeviceAuthUiState(
            if (mask and 1 != 0) state.appStartState else appStartState!!,
            if (mask and 2 != 0) state.errorMessage else errorMessage,
            if (mask and 4 != 0) state.loadingCompletedSteps else loadingCompletedSteps,
            if (mask and 8 != 0) state.loadingFailedStep else loadingFailedStep,
            if (mask and 16 != 0) state.retryCount else retryCount,
            if (mask and 32 != 0) state.configMissing else configMissing,
            if (mask and 64 != 0) state.configFetching else configFetching,
            if (mask and 128 != 0) state.configFetchError else configFetchError,
        )
    }
}
