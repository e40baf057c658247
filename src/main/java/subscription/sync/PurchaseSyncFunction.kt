/*
 * Serves two roles chosen by mode: mode 0 syncs RevenueCat purchases and suspends for the store's
 * entitlements, and any other mode toggles an app on the EnabledAppsViewModel held in receiver.
 * The suspend invoke dispatches by mode, while the plain invoke used by the app list always
 * toggles, so it needs a receiver that is an EnabledAppsViewModel.
 */
package subscription.sync

import app.billing2.StoreEntitlements
import app.billing2.SyncPurchasesCallback2
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.suspendCancellableCoroutine
import vpn.viewmodel.EnabledAppsViewModel
import vpn.viewmodel.IranianAppInfo
import kotlin.coroutines.resume

class PurchaseSyncFunction(private val receiver: Any, private val mode: Int) : (IranianAppInfo) -> Unit {
    /**
     * Turns the callback-based syncPurchases into a suspend call by handing the continuation to
     * SyncPurchasesCallback2.
     */
    suspend fun syncPurchasesAndReadStore(): StoreEntitlements? =
        suspendCancellableCoroutine { cont ->
            val purchases = try {
                Purchases.sharedInstance
            } catch (e: Throwable) {
                null
            }

            // When reading sharedInstance threw, resumes with null at once instead of suspending.
            if (purchases == null) {
                cont.resume(null)
                return@suspendCancellableCoroutine
            }

            purchases.syncPurchases(SyncPurchasesCallback2(cont))
        }

    suspend operator fun invoke(packageName: String): Any? {
        // Mode 0 ignores packageName and receiver.
        return when (mode) {
            0 -> syncPurchasesAndReadStore()
            else -> (receiver as EnabledAppsViewModel).toggleApp(packageName)
        }
    }

    /** The app list's toggle (mode 1), as the list composables call it. */
    override fun invoke(app: IranianAppInfo) {
        (receiver as EnabledAppsViewModel).toggleApp(app.packageName)
    }
}

/** The name the app list builds it under. */
typealias ViewModelAction = PurchaseSyncFunction
