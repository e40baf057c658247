/*
 * Links the signed-in user to the RevenueCat purchases identity, then registers the push token.
 */
package vpn.viewmodel

import android.content.Context
import app.billing2.CustomerInfoLogger
import app.auth.AuthRepository
import app.notifications.PushTokenManager
import com.revenuecat.purchases.Purchases

object UserSessionSync {
  suspend fun syncUserSession(context: Context) {
      val userResult = AuthRepository.getCurrentUser()
      val userId = userResult.getOrNull()?.id
      // With no signed-in user or a failed lookup, the purchases login is skipped, but token
      // registration still runs.
      userId?.let { id ->
          Purchases.sharedInstance.logIn(id, app.billing2.LogInResultLogger())
      }

      PushTokenManager.registerCurrentTokenIfNeeded(context)
  }

}
