/*
 * Bridges the SDK's login callback to a suspended coroutine: a result resumes the continuation
 * with the app user ID the SDK now reports, and an error resumes it with null.
 */
package app.billing2

import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import vpn.viewmodel.TunnelLog

class BindIdentityCallback(
    private val expectedAppUserId: String,
    private val continuation: CancellableContinuation<String?>,
    private val purchases: Purchases,
) : LogInCallback {
    override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
        // Reading the ID inside runCatching turns a throw into null instead of letting it escape
        // the callback; only the match flag, not the ID itself, is written to TunnelLog.
        val boundUserId = runCatching { purchases.appUserID }.getOrNull()
        val match = boundUserId == expectedAppUserId
        TunnelLog.log("[RevenueCat] bindIdentity resolved appUserID match=$match (created=$created)")
        // The isActive check skips a continuation that was already cancelled or resumed.
        if (continuation.isActive) continuation.resume(boundUserId)
    }

    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "bindIdentity failed: ${error.message}")
        TunnelLog.log("[RevenueCat] WARN bindIdentity failed: ${error.message}")
        if (continuation.isActive) continuation.resume(null)
    }
}
