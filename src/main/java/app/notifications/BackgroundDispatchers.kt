package app.notifications

import android.content.Context
import app.auth.ApiServices
import app.sync.ResourceExecutor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import subscription.sync.SubscriptionCache
import vpn.viewmodel.TunnelLog

/**
 * The background side of sync and push: the refresh signal fired after each push message, and the
 * "subscription" session, which fetches api/subscription into the cache that SubscriptionCache
 * reads ("subscription_cache": subscription_json, subscription_saved_at).
 */
object BackgroundDispatchers : ResourceExecutor {

    private lateinit var appContext: Context

    /**
     * Fired after each push message. Only collectors waiting at that moment get it; tryEmit never
     * fails (the one-slot buffer drops the oldest signal).
     */
    val pushRefreshSignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The push signals as the VPN's authorization-recheck loop waits on them. */
    val delayDispatcher: SharedFlow<Unit> = pushRefreshSignal.asSharedFlow()

    /** Keeps the application context for the subscription session, which has none of its own. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    override suspend fun execute(): Boolean {
        val response = ApiServices.subscriptionApi.getSubscription()
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            TunnelLog.log("[Sync] Subscription fetch failed: HTTP ${response.code()}")
            return false
        }
        SubscriptionCache.save(appContext, body)
        return true
    }
}
