/*
 * Receives the customer info fetched at app start: a result goes to CustomerInfoLogger under the
 * label "app init", and a failure is only logged as a warning.
 */
package app.billing2

import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

class AppInitCustomerInfoCallback : ReceiveCustomerInfoCallback {
    override fun onReceived(info: CustomerInfo) {
        CustomerInfoLogger.log("app init", info)
    }

    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "getCustomerInfo failed: ${error.message}")
    }
}
