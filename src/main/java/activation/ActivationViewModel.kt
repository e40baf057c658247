package activation

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.norlatro.tunnels.data.subscription.SubscriptionResponse
import subscription.sync.HttpFailureException
import subscription.sync.refreshSubscription
import vpn.viewmodel.TunnelLog

/**
 * Drives the purchase banner after the paywall reports a purchase: it asks the backend
 * (GET api/subscription, written to the subscription cache) until the bought plan shows there.
 * Unconfirmed after [TIMEOUT_MS] it shows TimedOut and keeps asking; without a network it shows
 * Offline and resumes when the network is back; a refusal by the backend, or no confirmation after
 * [MAX_ATTEMPTS] answers, is Failed, which the banner offers to retry.
 */
class ActivationViewModel(
    private val appContext: Context,
    private val fetchSubscription: suspend () -> Result<SubscriptionResponse> = { refreshSubscription(appContext) },
) : ViewModel() {

    /** A progress note shown under the loading title; null shows the default text. */
    data class UiState(val message: String? = null)

    class ActivationViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActivationViewModel(context.applicationContext) as T
    }

    private val state = MutableStateFlow<ActivationState>(ActivationState.Idle)
    val activationStateFlow: StateFlow<ActivationState> = state.asStateFlow()

    private val ui = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = ui.asStateFlow()

    /** The banner's hidden flag: its close button sets it, a new activation clears it. */
    val bannerHidden = MutableStateFlow(false)

    private var timerJob: Job? = null
    private var syncJob: Job? = null

    fun publishState(next: ActivationState) {
        state.value = next
    }

    /** Called when the paywall reports a purchase or a restore of [kind]. */
    fun startActivation(kind: ActivationKind) {
        val now = System.currentTimeMillis()
        TunnelLog.log("[RevenueCat] Activation of $kind started — waiting for the backend")
        bannerHidden.value = false
        ui.value = UiState()
        publishState(ActivationState.Waiting(kind, now))
        startTimers(now)
        requestSync()
    }

    /** Marks an activation begun at [startedAt] as TimedOut when it is still pending [TIMEOUT_MS] later. */
    fun startTimers(startedAt: Long) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            delay(SLOW_MS)
            if (isPending()) ui.value = UiState("Confirming your purchase with our server…")
            delay(TIMEOUT_MS - SLOW_MS)
            val current = state.value
            val kind = current.kindOf()
            if (isPending() && kind != null) publishState(ActivationState.TimedOut(kind, startedAt))
        }
    }

    /** Asks the backend until it shows the plan of the current activation (see the class comment). */
    fun requestSync() {
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            var answers = 0
            while (true) {
                val current = state.value
                val kind = current.kindOf() ?: return@launch
                val startedAt = current.startedAt() ?: return@launch
                if (!current.isInFlight()) return@launch
                if (!isOnline()) {
                    if (current !is ActivationState.Offline) {
                        publishState(ActivationState.Offline(kind, startedAt, current is ActivationState.TimedOut))
                    }
                } else {
                    if (current is ActivationState.Offline) {
                        publishState(
                            if (current.wasTimedOut) ActivationState.TimedOut(kind, startedAt)
                            else ActivationState.Activating(kind, startedAt),
                        )
                    }
                    val result = fetchSubscription()
                    val subscription = result.getOrNull()
                    val error = result.exceptionOrNull()
                    answers++
                    when {
                        subscription != null && grants(subscription, kind) -> {
                            finish(ActivationState.Activated(kind, System.currentTimeMillis()))
                            return@launch
                        }
                        error is HttpFailureException -> {
                            finish(ActivationState.Failed(kind, startedAt, "HTTP ${error.code}"))
                            return@launch
                        }
                        answers >= MAX_ATTEMPTS -> {
                            finish(ActivationState.Failed(kind, startedAt, error?.message ?: "Plan not confirmed"))
                            return@launch
                        }
                    }
                }
                delay(POLL_MS)
            }
        }
    }

    private fun finish(outcome: ActivationState) {
        timerJob?.cancel()
        ui.value = UiState()
        TunnelLog.log("[RevenueCat] Activation ended: $outcome")
        publishState(outcome)
    }

    private fun isPending(): Boolean =
        state.value.let { it is ActivationState.Waiting || it is ActivationState.Activating }

    @Suppress("DEPRECATION")
    private fun isOnline(): Boolean {
        val connectivity = appContext.getSystemService(ConnectivityManager::class.java) ?: return true
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    companion object {
        const val POLL_MS = 3_000L
        const val SLOW_MS = 10_000L
        const val TIMEOUT_MS = 45_000L
        const val MAX_ATTEMPTS = 40

        /** Whether the backend's subscription shows the plan that [kind] buys. */
        fun grants(subscription: SubscriptionResponse, kind: ActivationKind): Boolean =
            when (kind) {
                ActivationKind.PREMIUM -> subscription.isActive && subscription.plan.equals("premium", ignoreCase = true)
                ActivationKind.NO_ADS -> subscription.noAdsActive || subscription.hasNoAdsLifetime
            }
    }
}
