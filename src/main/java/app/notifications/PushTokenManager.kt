package app.notifications

import android.content.Context
import android.util.Log
import app.auth.ApiServices
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import net.norlatro.tunnels.data.auth.RegisterPushTokenRequest
import net.norlatro.tunnels.data.auth.UnregisterPushTokenRequest
import vpn.viewmodel.TunnelLog

/**
 * Centralized FCM lifecycle management for backend push registration.
 *
 * Single responsibility: obtain, register, and unregister FCM tokens with the backend.
 *
 * Deduplication uses SharedPreferences to avoid redundant backend calls for the same token.
 */
object PushTokenManager {

    private const val TAG = "PushTokenManager"
    private const val FCM_TOKEN_FETCH_TIMEOUT_MS = 15_000L
    private const val PUSH_PREFS_NAME = "push_token_store"
    /**
     * Holds the last token the backend accepted with a 2xx response. unregisterToken removes it.
     */
    private const val KEY_LAST_REGISTERED_TOKEN = "last_registered_token"

    // Scope for background push-token work.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    /**
     * Fetch the current FCM registration token asynchronously.
     *
     * Returns null if Firebase is not configured, the fetch fails,
     * or the 15-second timeout is exceeded.
     */
    suspend fun fetchFcmToken(): String? {
        // Timeout guard: withTimeoutOrNull returns null on timeout instead of hanging
        // the coroutine forever, and the listeners let us log distinct failure cases.
        val result = withTimeoutOrNull(FCM_TOKEN_FETCH_TIMEOUT_MS) {
            // Each listener resumes once. On timeout this coroutine is cancelled, and a listener
            // that fires later is ignored.
            suspendCancellableCoroutine<Result<String>> { continuation ->
                try {
                    // getInstance throws IllegalStateException when Firebase is not initialized.
                    // It is caught so the coroutine resumes at once instead of waiting out the
                    // timeout.
                    FirebaseMessaging.getInstance()
                        .token
                        .addOnSuccessListener { token -> continuation.resume(Result.success(token)) }
                        .addOnFailureListener { e -> continuation.resume(Result.failure(e)) }
                } catch (e: IllegalStateException) {
                    // Firebase not initialized
                    continuation.resume(Result.failure(e))
                }
            }
        }
        // The block always yields a Result, so null here means only a timeout.
        if (result == null) {
            // Timed out before either listener fired.
            Log.w(TAG, "FCM token fetch timed out after ${FCM_TOKEN_FETCH_TIMEOUT_MS}ms")
            TunnelLog.instance.log("[Push] WARN FCM token fetch TIMED OUT after ${FCM_TOKEN_FETCH_TIMEOUT_MS}ms - possible unreachability to Firebase's servers")
            return null
        }
        // onSuccess is inline, so this return exits fetchFcmToken itself, not just the lambda.
        result.onSuccess { token ->
            TunnelLog.instance.log("[Push] FCM token fetch succeeded (${token.take(12)}…)")
            return token
        }
        val e = result.exceptionOrNull() ?: return null
        // Treated as "not configured", whether it came from getInstance or from the failed task.
        if (e is IllegalStateException) {
            Log.w(TAG, "Firebase not configured yet, skipping push token registration: ${e.message}")
            TunnelLog.instance.log("[Push] WARN Firebase not configured: ${e.message}")
            return null
        }
        Log.w(TAG, "Failed to fetch FCM token: ${e.message}")
        TunnelLog.instance.log("[Push] WARN FCM token fetch FAILED: ${e::class.simpleName}: ${e.message}")
        return null
    }

    /**
     * Fetch the FCM token and register it with the backend.
     *
     * Does nothing further when no token is available.
     */
    suspend fun registerCurrentTokenIfNeeded(context: Context) {
        TunnelLog.instance.log("[Push] registerCurrentTokenIfNeeded called, fetching FCM token")
        val token = fetchFcmToken()
        if (token == null) {
            TunnelLog.instance.log("[Push] no FCM token available, backend registration skipped")
            return
        }
        registerTokenWithBackend(context, token)
    }

    /**
     * Register a specific token with the backend, deduping against the stored token.
     *
     * The SharedPreferences dedup layer via [PUSH_PREFS_NAME]
     * prevents redundant backend writes when the token has not changed.
     */
    suspend fun registerTokenWithBackend(context: Context, token: String) {
        val prefs = context.applicationContext.getSharedPreferences(PUSH_PREFS_NAME, Context.MODE_PRIVATE)
        val lastToken = prefs.getString(KEY_LAST_REGISTERED_TOKEN, null)
        val maskedToken = token.take(12) + "…" // log only a prefix so tokens never land in logcat in full

        // Only register if the token has changed.
        if (lastToken == token) {
            // A token is stored only after a successful POST, so a failed attempt is retried on
            // the next call with the same token.
            TunnelLog.instance.log("[Push] token $maskedToken already registered, skipping POST")
            return
        }

        // Post the token to the backend using Retrofit.
        val result = runCatching {
            ApiServices.deviceApi.registerPushToken(RegisterPushTokenRequest(fcmToken = token))
        }

        // Handle the response.
        result.onSuccess { response ->
            // Get the response code.
            val code = response.code()

            // Remember the token so the same one is not posted again.
            if (response.isSuccessful) {
                // apply writes to disk asynchronously, but later reads in this process already see
                // the new value.
                prefs.edit().putString(KEY_LAST_REGISTERED_TOKEN, token).apply()
                TunnelLog.instance.log("[Push] backend registration succeeded for $maskedToken")
            }

            // Non-2xx response. Inspect the error body before moving on.
            else {
                // Reading the error body can itself throw. A failed read or a missing body is
                // logged as an empty string.
                val body = runCatching { response.errorBody()?.string() }.getOrNull().orEmpty()

                // Log the response.
                Log.w(TAG, "registerPushToken failed: HTTP $code")
                TunnelLog.instance.log("[Push] WARN backend registration failed: HTTP $code $body")
            }
        }

        // Network error, serialization failure, etc.: log and carry on.
        .onFailure { e ->
            Log.w(TAG, "registerPushToken failed: ${e.message}")
            // Failures are logged and not rethrown. Callers get the same return whether the token
            // was registered, skipped, or rejected.
            TunnelLog.instance.log("[Push] WARN backend registration call threw: ${e::class.simpleName}: ${e.message}")
        }
    }

    /**
     * Unregister the stored token from the backend and clear the local cache.
     */
    suspend fun unregisterToken(context: Context) {
        val prefs = context.applicationContext
            .getSharedPreferences(PUSH_PREFS_NAME, Context.MODE_PRIVATE)
        // With no stored token, the method returns without any network call.
        val lastToken = prefs.getString(KEY_LAST_REGISTERED_TOKEN, null) ?: return

        val result = runCatching {
            ApiServices.deviceApi.unregisterPushToken(
                UnregisterPushTokenRequest(token = lastToken)
            )
        }
        result.onFailure { e ->
            Log.w(TAG, "unregisterPushToken failed: ${e.message}")
        }
        // Cleared even when the call throws, so the next registerTokenWithBackend posts the token
        // again.
        prefs.edit().remove(KEY_LAST_REGISTERED_TOKEN).apply()
    }
}
