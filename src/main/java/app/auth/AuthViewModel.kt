/*
 * Keeps the account screen's state in one MutableStateFlow, and withCachedProfile fills it from
 * AuthPreferences, ProfileCache, SubscriptionCache and GuestEntitlements. Two collectors started
 * in init re-run that merge when PlanKind.changes emits and when a nonzero sync tick arrives, so
 * the profile and entitlements follow the caches. deleteAccount and updateProfile set their busy
 * flag before calling AuthRepository in viewModelScope, then record either success or the error
 * message. A successful profile update also requests a manual sync.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.sync.SyncTrigger
import app.sync.SynchronizationCoordinator
import entitlements.GuestEntitlements
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import subscription.sync.PlanKind
import subscription.sync.SubscriptionCache
import vpn.viewmodel.TunnelLog

class AuthViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * withCachedProfile overwrites the session fields given here with values read from the same
     * sources, and it adds the profile, the entitlements and noAdsActive.
     */
    private val _uiState = MutableStateFlow(
        withCachedProfile(
            AuthUiState(
                isLoggedIn = AuthPreferences.isLoggedIn.value,
                email      = AuthPreferences.prefs.getString("email", "") ?: "",
                fullName   = AuthPreferences.prefs.getString("full_name", "") ?: "",
            )
        )
    )
    val uiState = _uiState

    /** The same state under the name the logout path uses. */
    val state get() = _uiState

    fun application(): Application = getApplication()

    init {
        // A plan change written to the cache between syncs (a purchase the backend confirmed) is
        // re-read too.
        viewModelScope.launch { PlanKind.changes.collect { _uiState.value = withCachedProfile(_uiState.value) } }
        viewModelScope.launch {
            // A tick is the value lastSyncAtFlow emits, and each nonzero one triggers a full
            // re-read of both caches.
            SynchronizationCoordinator.lastSyncAtFlow.collect { tick: Long ->
                // Ignore the initial 0 emitted before any sync has run.
                if (tick == 0L) return@collect
                // The state is captured before the reseed so the log below can print every field
                // as before→after.
                val prev  = _uiState.value
                // The timing covers only the synchronous withCachedProfile call, which reads
                // SharedPreferences and the subscription cache.
                val start = System.currentTimeMillis()
                TunnelLog.log("[Sync] AuthViewModel received syncedTick=$tick — reseeding state")

                // noAdsActive follows the re-read entitlements, so it turns off when no-ads lapses.
                _uiState.value = withCachedProfile(prev)
                val next = _uiState.value
                val duration = System.currentTimeMillis() - start

                TunnelLog.log(
                    "[Sync] AuthViewModel state re-seed DONE (${duration}ms) — " +
                    "plan: ${prev.entitlements.plan}→${next.entitlements.plan}, " +
                    "isPremium: ${prev.entitlements.isPremium}→${next.entitlements.isPremium}, " +
                    "status: ${prev.entitlements.status}→${next.entitlements.status}, " +
                    "noAdsActive: ${prev.entitlements.noAdsActive}→${next.entitlements.noAdsActive}, " +
                    "shouldShowAds: ${prev.entitlements.shouldShowAds}→${next.entitlements.shouldShowAds}, " +
                    "source: ${next.entitlements.source}"
                )
            }
        }
    }

    fun deleteAccount() {
        // The flags change before the launch, so the UI shows progress at once and an earlier
        // deleteError disappears.
        _uiState.value = _uiState.value.copy(isDeleting = true, deleteError = null)
        viewModelScope.launch {
            AuthRepository.deleteAccount()
                .onSuccess {
                    // Each branch copies the current value rather than a captured one, which keeps
                    // any reseed that landed during the call.
                    _uiState.value = _uiState.value.copy(isDeleting = false, accountDeleted = true)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isDeleting = false,
                        deleteError = e.message ?: "Unknown error"
                    )
                }
        }
    }

    fun updateProfile(newDisplayName: String) {
        // profileSaved resets to false so that a second successful save flips it to true again.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null, profileSaved = false)
        viewModelScope.launch {
            AuthRepository.updateProfile(newDisplayName)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(isLoading = false, profileSaved = true)
                    // A sync starts only after the repository reports success. A failure leaves
                    // the caches untouched.
                    SynchronizationCoordinator.sync(SyncTrigger.Manual)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = e.message ?: "Unknown error")
                }
        }
    }

    // ----------------------------------------------------------------
    // Pure state mutations
    // ----------------------------------------------------------------

    fun clearError() {
        // Dismissing the message also clears profileSaved, which resets the success signal along
        // with the error.
        _uiState.value = _uiState.value.copy(error = null, profileSaved = false)
    }

    /**
     * Returns [state] with the locally cached profile and entitlements applied.
     */
    private fun withCachedProfile(state: AuthUiState): AuthUiState {
        val ctx = getApplication<Application>()
        val subscription = SubscriptionCache.readCached(ctx)
        val profile = ProfileCache.loadProfile(ctx)
        // A missing email or full_name key yields "" instead of null. After a logout clears the
        // prefs, this gives isLoggedIn false and empty names.
        return state.copy(
            // The session fields too: a logout resets the state, and the next sign-in's sync
            // brings them back.
            isLoggedIn = AuthPreferences.isLoggedIn.value,
            email      = AuthPreferences.prefs.getString("email", "") ?: "",
            fullName   = AuthPreferences.prefs.getString("full_name", "") ?: "",
            profile = profile,
            entitlements = GuestEntitlements.load(ctx, subscription),
        ).let { it.copy(noAdsActive = it.entitlements.noAdsActive) }
    }

}
