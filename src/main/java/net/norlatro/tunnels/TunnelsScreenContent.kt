/*
 * Chooses the top-level screen from the device-auth ViewModel's start state. It shows a splash
 * while checking or loading config, an error splash with retry, or the VPN screen once ready. The
 * ViewModel's UI state is collected as Compose state, so each new state reruns this choice. The
 * dark-theme toggle and the paywall launcher are passed straight through from the constructor.
 */
package net.norlatro.tunnels

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import app.auth2.DeviceAuthStatus
import app.auth2.DeviceAuthViewModel
import app.ui.callbacks.DarkThemeToggle
import app.ui.callbacks.LogoutAction
import app.ui.callbacks.MarkReadyAction
import app.ui.callbacks.RetryAction
import app.ui.callbacks.PurchaseLauncher
import app.ui.callbacks.VpnScreen
import app.ui.SplashScreen

class TunnelsScreenContent(
    val darkThemeToggle: DarkThemeToggle,
    val activity: MainActivity,
    val launchPaywall: PurchaseLauncher,
    val darkTheme: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {

        // viewModel() reuses an existing instance for the owner, so the factory built from the
        // activity is only used when none exists yet.
        val deviceAuth: DeviceAuthViewModel = viewModel(
            factory = MainViewModelFactory(activity),
        )

        val state = deviceAuth.uiState.collectAsState().value

        when (state.appStartState) {
            DeviceAuthStatus.CHECKING, DeviceAuthStatus.LOADING_CONFIG -> SplashScreen(
                loadingCompletedSteps = state.loadingCompletedSteps,
                failedStep = state.loadingFailedStep,
            )

            DeviceAuthStatus.ERROR -> SplashScreen(
                errorMessage = state.errorMessage ?: "Failed to connect. Please check your connection.",
                showRetry = true,
                onRetry = RetryAction(deviceAuth),
                // Show skip button after 1 retry
                onSkipAndContinue = if (state.retryCount >= 1) MarkReadyAction(deviceAuth) else null,
                skipButtonLabel = "Skip and download in app",
                loadingCompletedSteps = state.loadingCompletedSteps,
                failedStep = state.loadingFailedStep,
            )

            DeviceAuthStatus.READY -> {
                // Reading the MutableState here makes this branch recompose when the theme flag
                // changes.
                val darkTheme = this.darkTheme.value
                VpnScreen(
                    onLogout = LogoutAction(deviceAuth),
                    onToggleDarkTheme = darkThemeToggle,
                    // The activation ViewModel is handed to `VpnScreen`
                    // directly.
                    activationViewModel = activity.viewModel,
                    deviceAuthViewModel = deviceAuth,
                    darkTheme = darkTheme,
                    onPurchase = launchPaywall,
                )
            }
        }
    }
}
