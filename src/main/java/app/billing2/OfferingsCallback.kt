/*
 * Adapts the offerings callback to one function that takes nullable Offerings: success passes the
 * offerings on, and an error is logged and then passed on as null.
 */
package app.billing2

import android.util.Log
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback

class OfferingsCallback(
    private val onResult: Any?,
) : ReceiveOfferingsCallback {
    override fun onReceived(offerings: Offerings) = (onResult as (Offerings?) -> Unit)(offerings)

    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "getOfferings failed: ${error.message}")
        (onResult as (Offerings?) -> Unit)(null)
    }
}
