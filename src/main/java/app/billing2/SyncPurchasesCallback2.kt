/*
 * Turns the result of a purchase sync into a resumed coroutine: on success the customer info is
 * logged and reduced to StoreEntitlements, and on error it is logged and the continuation resumes
 * with null.
 */
package app.billing2

import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import kotlinx.coroutines.CancellableContinuation as k_2
import kotlin.coroutines.resume
import vpn.viewmodel.TunnelLog

internal class SyncPurchasesCallback2(
    private val continuation: Any?,
) : SyncPurchasesCallback {
    override fun onSuccess(customerInfo: CustomerInfo) {
        CustomerInfoLogger.log("syncPurchases", customerInfo)
        val pending = continuation as k_2<StoreEntitlements?>
        if (pending.isActive) {
            // Each flag is true only when that entitlement key exists and is active, so a missing
            // "no_ads" entry gives noAds = false.
            pending.resume(
                StoreEntitlements(
                    premium = customerInfo.entitlements["premium"]?.isActive == true,
                    noAds = customerInfo.entitlements["no_ads"]?.isActive == true,
                ),
            )
        }
    }

    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "syncPurchases failed: ${error.message}")
        TunnelLog.log("[RevenueCat] syncPurchases failed: ${error.message}")
        val pending = continuation as k_2<StoreEntitlements?>
        if (pending.isActive) pending.resume(null)
    }
}
