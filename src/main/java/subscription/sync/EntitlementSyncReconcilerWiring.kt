package subscription.sync

import android.content.Context
import app.billing2.CustomerInfoLogger
import refresh.AppContextProvider
import refresh.ForegroundRefresher
import refresh.RefreshStep

/**
 * The store-vs-backend reconcile for [context]: the store's entitlements after a syncPurchases,
 * the backend re-asked through GET api/subscription (written to the cache that is then read back).
 */
object EntitlementSyncReconciler {
    suspend fun reconcileWith(context: Context) =
        ForegroundRefresher.refresh(
            AppContextProvider(context),
            PurchaseSyncFunction(CustomerInfoLogger, 0),
            { refreshSubscription(context) },
            CurrentTimeMillisFunction,
            RefreshStep(2, null),
            LogFunction()::invoke,
            LogOrHexFunction(0),
        )
}
