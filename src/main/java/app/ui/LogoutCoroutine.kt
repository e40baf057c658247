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

private fun logout(
    authState: AuthViewModel,
    onLoggedOut: () -> Unit,
    profileState: MutableState<AuthUiState>,
    loggingOut: MutableState<Boolean>,
) {
    // Does nothing unless the profile state reports logged out; loggingOut is then cleared first.
    if (profileState.value.loggedOut) {
        loggingOut.value = false

        authState.application().applicationContext
            .getSharedPreferences("push_token_store", Context.MODE_PRIVATE)
            .edit().remove("last_registered_token").apply()

        // All local stores are wiped before the RevenueCat logout and the state reset.
        // SharedPreferences apply() writes asynchronously.
        AuthPreferences.clear()

        SubscriptionCache.clear(authState.application())

        authState.application()
            .getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
            .edit().clear().apply()

        PreferencesHolder.prefs.edit().clear().apply()
        SecondaryPreferencesHolder.prefs.edit().clear().apply()

        Purchases.sharedInstance.logOut(LogOutCallback())

        authState.state.value = AuthUiState(null, -2, null, false)
        // Runs last, so the caller sees cleared storage and the reset auth state.
        onLoggedOut()
    }
}
