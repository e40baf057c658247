/*
 * Passes the foreground loop's parts straight through to StoreEntitlementReconciler.reconcileWith.
 * Only two change shape on the way: the entitlement source goes in as its
 * syncPurchasesAndReadStore method reference, and logError is wrapped in a trailing lambda.
 */
package refresh

import subscription.sync.AppEntitlements
import subscription.sync.PurchaseSyncFunction
import subscription.sync.StoreEntitlementReconciler

/** StoreEntitlementReconciler.reconcileWith, with its parts as SafeTunnelsApp's foreground loop builds them. */
object ForegroundRefresher {
    /**
     * The arguments keep their order. The result is whatever reconcileWith returns, since the
     * return type is inferred from that call.
     */
    suspend fun refresh(
        readAppEntitlements: () -> AppEntitlements,
        source: EntitlementSource,
        resumeSync: suspend () -> Unit,
        nowMillis: () -> Long,
        reconcileDelay: suspend (Long) -> Unit,
        log: (String) -> Unit,
        logError: (Any?) -> Any?,
    ) = StoreEntitlementReconciler.reconcileWith(
        readAppEntitlements,
        source::syncPurchasesAndReadStore,
        resumeSync,
        nowMillis,
        reconcileDelay,
        log,
    ) { logError(it) }
}

/** Mode 0: syncPurchases, then the store's entitlements. */
typealias EntitlementSource = PurchaseSyncFunction
