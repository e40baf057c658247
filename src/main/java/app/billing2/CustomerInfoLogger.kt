package app.billing2

import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import vpn.viewmodel.TunnelLog

/** Logs what the store SDK reports about the customer; it changes no state. */
object CustomerInfoLogger {
    /** Set as the SDK's updatedCustomerInfoListener at start. */
    val listener: UpdatedCustomerInfoListener = SdkCustomerInfoListener()

    fun log(source: String, info: CustomerInfo) {
        val active = info.entitlements.active.keys.sorted()
        val line = "[RevenueCat] CustomerInfo ($source): appUserId=${info.originalAppUserId} activeEntitlements=$active"
        Log.d("RevenueCatManager", line)
        TunnelLog.log(line)
    }
}
