// Stand-in for RevenueCat's paywall UI, which is not served here: only the members this app calls.
// The paywall answers Cancelled (the user leaves unpaid) unless a test's own call to
// StoreStandIn.buyOnNextPaywall has queued a purchase.
package com.revenuecat.purchases.ui.revenuecatui.activity

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.StoreStandIn

sealed class PaywallResult {
    object Cancelled : PaywallResult()
    data class Purchased(val customerInfo: CustomerInfo) : PaywallResult()
    data class Restored(val customerInfo: CustomerInfo) : PaywallResult()
    data class Error(val error: PurchasesError) : PaywallResult()
}

fun interface PaywallResultHandler : ActivityResultCallback<PaywallResult>

class PaywallActivityLauncher(activity: ComponentActivity, private val resultHandler: PaywallResultHandler) {
    private val main = Handler(Looper.getMainLooper())

    fun launch(offering: Offering? = null, shouldDisplayDismissButton: Boolean = true) {
        StoreStandIn.paywallsShown += offering?.identifier ?: "current"
        val result = if (!Purchases.isConfigured) {
            PaywallResult.Error(PurchasesError(0, "Purchases has not been configured"))
        } else {
            StoreStandIn.completePendingPurchase()?.let { PaywallResult.Purchased(it) } ?: PaywallResult.Cancelled
        }
        main.post { resultHandler.onActivityResult(result) }
    }
}
