package app.notifications

import android.content.Context

/**
 * Registers a freshly-refreshed token with the backend.
 *
 * Delegates to [PushTokenManager], which handles deduping, the backend POST, and logging.
 */
suspend fun registerNewToken(context: Context, token: String) {
    // Repeated calls with an unchanged token return without a network request.
    PushTokenManager.registerTokenWithBackend(context, token)
}
