/*
 * Fetches offerings from Purchases, clearing the loadFailed flag first, and passes that flag and
 * onReady to OfferingCallback to handle the result.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases

class PremiumOfferingsRequest(
    private val onReady: (Offering) -> Unit,
    private val loadFailed: MutableState<Boolean>,
) {
    fun request() {
        loadFailed.value = false
        Purchases.sharedInstance.getOfferings(
            OfferingsCallback(
                OfferingCallback(loadFailed, onReady)
            )
        )
    }
}
