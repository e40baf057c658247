/*
 * Login callback that only logs: success goes to the Android debug log with the created flag, and
 * failure is logged as a warning both there and in TunnelLog.
 */
package app.billing2

import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import vpn.viewmodel.TunnelLog

internal class LogInResultLogger : LogInCallback {
    override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
        Log.d("RevenueCatManager", "logIn succeeded (created=$created)")
    }
    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "logIn failed: ${error.message}")
        TunnelLog.log("[RevenueCat] WARN logIn failed: ${error.message}")
    }

}
