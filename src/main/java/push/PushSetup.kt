package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.auth.AuthPreferences
import app.notifications.PushTokenManager
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.launch
import vpn.viewmodel.TunnelLog

/** Push at app start: the billing notification channel, Firebase, and the token registration. */
object PushSetup {

    const val BILLING_CHANNEL_ID = "safetunnels_billing"

    /**
     * Starts Firebase from the app's resources when they hold its settings, and registers the
     * current token when a session is held (sign-in registers it through UserSessionSync). Without
     * Firebase settings or Google's servers the token fetch fails and PushTokenManager logs it.
     */
    fun init(context: Context) {
        val appContext = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(BILLING_CHANNEL_ID, "Subscription", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "Subscription and billing notices"
            appContext.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        if (FirebaseApp.initializeApp(appContext) == null) {
            TunnelLog.log("[Push] WARN Firebase settings missing, push messages unavailable")
        }
        if (AuthPreferences.isSignedIn.value) {
            PushTokenManager.scope.launch { PushTokenManager.registerCurrentTokenIfNeeded(appContext) }
        }
    }
}
