/*
 * Receives the result of a logout: new customer info goes to CustomerInfoLogger under the "logOut"
 * label, and an error is written as a warning to both the Android log and TunnelLog.
 */
package app.billing2

import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import vpn.viewmodel.TunnelLog

class LogOutCallback : ReceiveCustomerInfoCallback {
    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "logOut failed: ${error.message}")
        TunnelLog.log("[RevenueCat] WARN logOut failed: ${error.message}")
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        CustomerInfoLogger.log("logOut", customerInfo)
    }
}
