package app.ui.callbacks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.auth2.AuthManager
import app.auth2.DeviceAuthViewModel
import app.auth2.SignOutJob
import app.billing2.LogOutCallback
import app.sync.PreferencesHolder
import app.sync.SecondaryPreferencesHolder
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.launch
import subscription.sync.SubscriptionCache

class LogoutAction(private val session: DeviceAuthViewModel) : () -> Unit {
    override fun invoke() {
        with(session) {
            // Local auth, the subscription cache and all three preference stores are cleared
            // before the RevenueCat logout and the sign-out job.
            AuthManager.logout(appContext)
            SubscriptionCache.clear(appContext)
            appContext.getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
                .edit().clear().apply()
            PreferencesHolder.prefs.edit().clear().apply()
            SecondaryPreferencesHolder.prefs.edit().clear().apply()
            Purchases.sharedInstance.logOut(LogOutCallback())
            // Runs in viewModelScope, so it is cancelled if the view model is cleared.
            viewModelScope.launch(block = SignOutJob(session))
        }
    }
}
