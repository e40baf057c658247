/*
 * Checks whether the store grants an entitlement the app's entitlements lack, and if so re-syncs
 * with the backend on a backoff schedule until they agree. reconcileWith takes every dependency as
 * a function: it reads the app's entitlements, asks the store through purchaseSync, then loops
 * reconcileDelay, resumeSync and a fresh read. The shared lastSyncAt stamp holds store checks to
 * at most one per 15-minute cooldown across calls.
 */
package subscription.sync

import app.billing2.StoreEntitlements
import java.util.concurrent.TimeUnit

object StoreEntitlementReconciler {
    /**
     * Time of the last store check, in nowMillis units; null until the first check.
     */
    @Volatile
    private var lastSyncAt: Long? = null

    /**
     * Waits before each re-ask, doubling from 3 s; the four re-asks add up to 45 s of delay.
     */
    private val retryDelays = listOf(3_000L, 6_000L, 12_000L, 24_000L)
    private val cooldownMillis = TimeUnit.MINUTES.toMillis(15)

    /**
     * True when the store grants premium or noAds that the app lacks; an app entitlement the store
     * lacks never counts. Example: store premium=true with app isPremium=false gives true.
     */
    fun isStoreAhead(store: StoreEntitlements, entitlements: AppEntitlements): Boolean =
        (store.premium && !entitlements.isPremium) || (store.noAds && !entitlements.noAds)

    // Re-asks the backend with growing delays while the store reports an entitlement the app doesn't have yet.
    suspend fun reconcileWith(
        readAppEntitlements: () -> AppEntitlements,
        purchaseSync: suspend () -> StoreEntitlements?,
        resumeSync: suspend () -> Unit,
        nowMillis: () -> Long,
        reconcileDelay: suspend (Long) -> Unit,
        log: (String) -> Unit,
        logError: (String) -> Unit
    ) {
        val baseline = readAppEntitlements()
        val lastSync = lastSyncAt
        val now = nowMillis()
        // Skips when the app already has either entitlement or the last check was under 15 minutes
        // ago; e.g. lastSync 0 and now 600000 is 10 minutes, so it returns.
        if (baseline.isPremium || baseline.noAds || (lastSync != null && now - lastSync < cooldownMillis)) return

        // Stamped before purchaseSync, so a null or matching store answer still starts the
        // cooldown.
        lastSyncAt = nowMillis()
        val store = purchaseSync() ?: return
        if (!isStoreAhead(store, baseline)) return

        log(
            "[Sync] Store reports an entitlement the backend hasn't confirmed yet " +
                "(store: premium=${store.premium} noAds=${store.noAds}; " +
                "app: premium=${baseline.isPremium} noAds=${baseline.noAds}) — re-asking the backend"
        )
        for ((index, delay) in retryDelays.withIndex()) {
            reconcileDelay(delay)
            resumeSync()
            val updated = readAppEntitlements()
            // Stops once the refreshed entitlements cover what the store reports; index + 1 is the
            // number of re-asks made.
            if (!isStoreAhead(store, updated)) {
                log(
                    "[Sync] Backend confirmed the store's entitlement after ${index + 1} re-ask(s) — " +
                        "plan=${updated.plan} isPremium=${updated.isPremium} noAds=${updated.noAds}"
                )
                return
            }
        }

        log(
            "[Sync] Backend still hasn't confirmed the store's entitlement after ${retryDelays.size} re-asks " +
                "— leaving it to the next sync trigger"
        )
        logError(
            "Store reports an entitlement (premium=${store.premium} noAds=${store.noAds}) that the backend " +
                "has not confirmed after ${retryDelays.size} re-asks. The user has paid and is not entitled - " +
                "check the backend for InvalidAppUserId / TransactionOwnershipConflict for this account."
        )
    }
}
