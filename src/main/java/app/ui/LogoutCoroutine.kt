package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.AuthPreferences
import app.auth.AuthUiState
import app.auth.AuthViewModel
import app.billing2.LogOutCallback
import subscription.sync.SubscriptionCache
import app.sync.PreferencesHolder
import app.sync.SecondaryPreferencesHolder
import com.revenuecat.purchases.Purchases

internal fun logout(
    authState: AuthViewModel,
    onLoggedOut: () -> Unit,
    profileState: MutableState<AuthUiState>,
    loggingOut: MutableState<Boolean>,
) {
    // Does nothing unless the profile state reports logged out; loggingOut is then cleared first.
    if (profileState.value.loggedOut) {
        loggingOut.value = false

        // The stores, the push token and the store SDK are handled by the one logout path,
        // LogoutAction, which onLoggedOut runs.
        authState.state.value = AuthUiState()
        // Runs last, so the caller sees the reset auth state.
        onLoggedOut()
    }
}
