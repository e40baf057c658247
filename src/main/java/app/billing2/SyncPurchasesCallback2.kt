package app.billing2

import android.util.Log
import com.google.android.gms.internal.ads.hy1
import com.google.android.gms.internal.ads.mn0
import com.google.android.gms.internal.ads.xy1
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import hc.k_2
import kotlin.coroutines.resume
import vpn.viewmodel.TunnelLog
import y7.a2_2

internal class SyncPurchasesCallback2(
    private val continuation: Any?,
) : SyncPurchasesCallback, mn0 {
    @Throws(hy1::class)
    override fun a_6(): a2_2? {
        // continuation is cast to xy1 here but to k_2 in the callbacks, so one instance can serve
        // only one of these roles.
        val source = continuation as xy1
        try {
            return source.a.g()
        } catch (e: Throwable) {
            // Every Throwable is wrapped in hy1, the only type this method declares.
            throw hy1(e)
        }
    }

    override fun onSuccess(customerInfo: CustomerInfo) {
        CustomerInfoLogger.log("syncPurchases", customerInfo)
        val pending = continuation as k_2<StoreEntitlements?>
        if (pending.c()) {
            // A missing entitlement counts as inactive, the same as one that is present but not
            // active.
            pending.resume(
                StoreEntitlements(
                    isSubscriptionActive = customerInfo.entitlements["premium"]?.isActive == true,
                    isNoAdsActive = customerInfo.entitlements["no_ads"]?.isActive == true,
                ),
            )
        }
    }

    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "syncPurchases failed: ${error.message}")
        TunnelLog.log("[RevenueCat] syncPurchases failed: ${error.message}")
        val pending = continuation as k_2<StoreEntitlements?>
        // Errors resume with null instead of throwing.
        if (pending.c()) pending.resume(null)
    }
}
