package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases

class OfferingsFetcher(
    private val loadFailed: MutableState<Boolean>,
    private val onReady: (Offering) -> Unit
) : () -> Unit {
    /**
     * Clears loadFailed, then requests offerings from the RevenueCat shared instance. The result goes
     * through SearchOfferingsCallback.
     */
    override fun invoke() {
        loadFailed.value = false
        Purchases.sharedInstance.getOfferings(OfferingsCallback(SearchOfferingsCallback(loadFailed, onReady)))
    }
}
