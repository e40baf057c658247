package refresh

import subscription.sync.AppEntitlements
import subscription.sync.CurrentTimeMillisFunction
import subscription.sync.LogOrHexFunction
import subscription.sync.reconcileDelay
import android.content.Context

// The names SafeTunnelsApp's foreground loop gives the parts of StoreEntitlementReconciler.reconcileWith.

/** Reads the entitlements the backend granted, from the subscription cache. */
class AppContextProvider(private val context: Context) : () -> AppEntitlements {
    override fun invoke(): AppEntitlements = AppEntitlements.read(context)
}

/** The wall clock. */
internal typealias DefaultRefreshPolicy = CurrentTimeMillisFunction

/** The wait before each re-ask of the backend. */
class RefreshStep(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (Long) -> Unit {
    override suspend fun invoke(delayMs: Long) = reconcileDelay(delayMs)
}

/** Mode 0: logs an entitlement the backend never confirmed as an error. */
typealias RefreshCompletion = LogOrHexFunction
