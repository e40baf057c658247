package app.ui.callbacks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.auth2.AuthManager
import app.auth2.DeviceAuthViewModel
import app.auth2.SignOutJob
import app.billing2.LogOutCallback
import app.notifications.PushTokenManager
import app.sync.PreferencesHolder
import app.sync.SecondaryPreferencesHolder
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.launch
import subscription.sync.SubscriptionCache

class LogoutAction(private val viewModel: DeviceAuthViewModel) : () -> Unit {
    override fun invoke() {
        with(viewModel) { viewModelScope.launch {
            // The push token is unregistered while the session is still valid; then local auth,
            // the push token store, the subscription and profile caches and both sync stores are cleared before the
            // RevenueCat logout and the sign-out job (start-up again).
            PushTokenManager.unregisterToken(appContext)
            appContext.getSharedPreferences("push_token_store", Context.MODE_PRIVATE).edit().clear().apply()
            AuthManager.logout(appContext)
            SubscriptionCache.clear(appContext)
            appContext.getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
                .edit().clear().apply()
            PreferencesHolder.prefs.edit().clear().apply()
            SecondaryPreferencesHolder.prefs.edit().clear().apply()
            Purchases.sharedInstance.logOut(LogOutCallback())
            // Runs in viewModelScope, so it is cancelled if the view model is cleared.
            viewModelScope.launch(block = SignOutJob(viewModel))
        } }
    }
}
