/*
 * Drives the app's startup screen. It gets or reuses a device auth token, syncs the user session,
 * runs VPN reconciliation and fetches announcements, publishing progress as DeviceAuthUiState
 * through uiState. The init block picks a path once per ViewModel. When
 * SafeTunnelsVpnService.adSessionCapReached is set, it marks READY at once and authenticates in
 * the background. Otherwise it runs startupFlow, which moves loadingCompletedSteps from 0 to 6 or
 * stops in ERROR. retryLoadConfig and signOut rerun startupFlow, while fetchMissingConfig reports
 * only through configFetching and configFetchError. Every change goes through
 * mutableUiState.update, so each copy builds on the latest value.
 */
package app.auth2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthPreferences
import app.config.AppConfigCache
import app.notifications.PushTokenManager
import app.sync.SyncTrigger
import app.sync.SynchronizationCoordinator
import device.identity.DeviceIdentity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.norlatro.tunnels.SafeTunnelsVpnService
import net.norlatro.tunnels.data.vpn.VpnReconcileResult
import net.norlatro.tunnels.data.vpn.VpnReconciliationManager
import subscription.sync.AnnouncementFetcher
import subscription.sync.NotificationHelper
import vpn.viewmodel.UserSessionSync

/**
 * Holds appContext for the ViewModel's lifetime, and every auth, sync and reconcile call receives
 * it.
 */
class DeviceAuthViewModel(
    val appContext: Context,
) : ViewModel() {

    @JvmField
    val mutableUiState = MutableStateFlow(DeviceAuthUiState())

    /**
     * A read-only view of the same flow, so collectors see every update made through
     * mutableUiState.
     */
    val uiState: StateFlow<DeviceAuthUiState> = mutableUiState.asStateFlow()

    init {
        // Read once at construction, so a later change to this flag does not switch paths for an
        // existing ViewModel.
        if (SafeTunnelsVpnService.adSessionCapReached) {
            // The UI is released before any network work, so nothing on this path reports progress
            // or errors to the screen.
            mutableUiState.update { state -> state.copy(appStartState = DeviceAuthStatus.READY) }
            viewModelScope.launch {
                authenticateAndReconcile()
            }
        } else {
            viewModelScope.launch { startupFlow() }
        }
    }

    private suspend fun authenticateAndReconcile() {
        // Skips the token request when already signed in, so only the session sync and cold-start
        // sync run.
        if (!AuthPreferences.signedIn.value) {
            val deviceId = DeviceIdentity.getDeviceId(appContext)
            val result = AuthManager.requestToken(appContext, deviceId)
            // Any non-success result returns silently; the state stays READY and neither sync
            // runs.
            if (result !is AuthState.Success) return
            AuthManager.saveAuth(appContext, result.auth)
        }
        UserSessionSync.syncUserSession(appContext)

        SynchronizationCoordinator.sync(SyncTrigger.ColdStart)
    }

    private suspend fun startupFlow() {
        // Resets progress and clears the previous error, so a retry starts from step 0 instead of
        // showing a stale failure.
        mutableUiState.update {
            it.copy(
                appStartState = DeviceAuthStatus.LOADING_CONFIG,
                errorMessage = null,
                loadingCompletedSteps = 0,
                loadingFailedStep = null,
            )
        }

        val cachedConfig = AppConfigCache.load()
        if (cachedConfig != null) {
            val prefs = AuthPreferences.prefs
            val newAdsEnabled = cachedConfig.adsEnabled
            // Only a present cache updates the stored ads flag, and with no cache the previously
            // saved value stays. apply() updates the in-memory preferences at once but writes to
            // disk asynchronously.
            prefs.edit().putBoolean("ads_enabled", newAdsEnabled).apply()
        }

        // STEP 1 — Config ready: Completed when cached config is loaded/checked.
        mutableUiState.update { it.copy(loadingCompletedSteps = 1) }

        val deviceId = DeviceIdentity.getDeviceId(appContext)
        // Requested on every startup, even when a stored auth already exists; the result type
        // decides between the success path and ERROR at step 1.
        val authResult = AuthManager.requestToken(appContext, deviceId)
        when (authResult) {
            is AuthState.Success -> {
                // Saved before the session and cold-start syncs so that they run with the new
                // auth.
                AuthManager.saveAuth(appContext, authResult.auth)

                UserSessionSync.syncUserSession(appContext)

                SynchronizationCoordinator.sync(SyncTrigger.ColdStart)

                // Step 2 means the token is saved and both syncs have returned.
                mutableUiState.update { it.copy(loadingCompletedSteps = 2) }

                // Reconciliation failures do not stop the startup sequence.
                runCatching {
                    // A fresh manager is built for each call and its result is discarded here. Any
                    // exception from construction or reconcile() is swallowed, so step 3 is still
                    // reached.
                    val reconcileManager = VpnReconciliationManager(appContext)
                    reconcileManager.reconcile()
                }

                // STEP 3 — Tunnels ready: Completed after VPN reconciliation.
                mutableUiState.update { it.copy(loadingCompletedSteps = 3) }

                // Fetch announcements and notify the user.
                val announcementResult = AnnouncementFetcher.fetch()
                // A failed fetch does not stop startup. Both branches reach step 4, and only the
                // failure branch records loadingFailedStep = 3.
                if (announcementResult.isSuccess) {
                    val announcements = announcementResult.getOrThrow()
                    if (announcements.isNotEmpty()) {
                        // Notifies only when at least one announcement came back; an empty list
                        // still counts as success.
                        NotificationHelper.show(appContext, announcements)
                    }
                    mutableUiState.update { it.copy(loadingCompletedSteps = 4) }
                } else {
                    mutableUiState.update { it.copy(loadingCompletedSteps = 4, loadingFailedStep = 3) }
                }

                // Small delay between activations
                delay(650)

                // STEP 5 — No work here, just progression for visual feedback.
                mutableUiState.update { it.copy(loadingCompletedSteps = 5) }

                // Small delay between activations
                delay(650)

                // STEP 6 — App entry ready.
                mutableUiState.update { it.copy(loadingCompletedSteps = 6) }

                // Visual pause before transition
                delay(250)

                // After step 4 the screen waits 650 + 650 + 250 = 1550 ms before READY, which
                // serves only the step-by-step progress display.
                mutableUiState.update { it.copy(appStartState = DeviceAuthStatus.READY) }
            }

            is AuthState.AccountDisabled -> {
                // AccountDisabled, ValidationError and NetworkError all end in ERROR at step 1
                // with the message carried by the result; the three branches differ only in the
                // matched type.
                mutableUiState.update {
                    it.copy(
                        appStartState = DeviceAuthStatus.ERROR,
                        errorMessage = authResult.message,
                        loadingFailedStep = 1,
                    )
                }
            }

            is AuthState.ValidationError -> {
                mutableUiState.update {
                    it.copy(
                        appStartState = DeviceAuthStatus.ERROR,
                        errorMessage = authResult.message,
                        loadingFailedStep = 1,
                    )
                }
            }

            is AuthState.NetworkError -> {
                mutableUiState.update {
                    it.copy(
                        appStartState = DeviceAuthStatus.ERROR,
                        errorMessage = authResult.message,
                        loadingFailedStep = 1,
                    )
                }
            }

            is AuthState.Idle -> {
                // Idle carries no message, so errorMessage is null and the UI has to supply its
                // own text.
                mutableUiState.update {
                    it.copy(appStartState = DeviceAuthStatus.ERROR, errorMessage = null, loadingFailedStep = 1)
                }
            }

            else -> {
                // Any other AuthState gets a fixed retry message and the same step-1 failure.
                mutableUiState.update {
                    it.copy(
                        appStartState = DeviceAuthStatus.ERROR,
                        errorMessage = "Authentication failed. Please retry.",
                        loadingFailedStep = 1,
                    )
                }
            }
        }
    }

    /**
     * Handled outcomes clear configFetching and report through configFetchError, never through
     * the ERROR state.
     */
    fun fetchMissingConfig() {
        // Runs independently of startupFlow and never touches appStartState or
        // loadingCompletedSteps.
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(configFetching = true, configFetchError = null)
            }

            // Requests a token only when none is stored; an existing stored auth is reused as is.
            if (AuthPreferences.storedAuth() == null) {
                val deviceId = DeviceIdentity.getDeviceId(appContext)
                val authResult = AuthManager.requestToken(appContext, deviceId)
                if (authResult !is AuthState.Success) {
                    mutableUiState.update {
                        it.copy(
                            configFetching = false,
                            configFetchError = "Still can't reach the server. Please try again.",
                        )
                    }
                    // Leaves the coroutine without reconciling, so configMissing keeps its
                    // previous value.
                    return@launch
                }
                AuthManager.saveAuth(appContext, authResult.auth)
                UserSessionSync.syncUserSession(appContext)
                SynchronizationCoordinator.sync(SyncTrigger.ColdStart)
            }

            val reconcileManager = VpnReconciliationManager(appContext)
            // Only Synchronized clears configMissing; every other outcome keeps it and sets a
            // user-facing error message.
            when (reconcileManager.reconcile()) {
                is VpnReconcileResult.Synchronized -> {
                    mutableUiState.update {
                        it.copy(
                            configMissing = false,
                            configFetching = false,
                            configFetchError = null,
                        )
                    }
                }

                is VpnReconcileResult.LoginRequired -> {
                    // Logs out before reporting, then asks the user to try again.
                    AuthManager.logout(appContext)
                    mutableUiState.update {
                        it.copy(
                            configFetching = false,
                            configFetchError = "Session expired. Please try again.",
                        )
                    }
                }

                is VpnReconcileResult.Blocked -> {
                    mutableUiState.update {
                        it.copy(
                            configFetching = false,
                            configFetchError = "Your account can't use the VPN right now.",
                        )
                    }
                }

                else -> {
                    // Covers every remaining VpnReconcileResult and shows it as a connectivity
                    // error.
                    mutableUiState.update {
                        it.copy(
                            configFetching = false,
                            configFetchError = "Couldn't reach the server. Please try again.",
                        )
                    }
                }
            }
        }
    }

    /**
     * Reruns the full startup sequence, resetting progress to step 0 and clearing any earlier
     * error.
     */
    fun retryLoadConfig() {
        viewModelScope.launch {
            startupFlow()
        }
    }


    fun signOut() {
        viewModelScope.launch {
            // The push token is unregistered first. startupFlow then requests a token for the same
            // device id and walks through all steps again.
            PushTokenManager.unregisterToken(appContext)
            startupFlow()
        }
    }


}
