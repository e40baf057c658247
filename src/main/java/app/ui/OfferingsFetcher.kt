package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases

class OfferingsFetcher(
    private val loading: MutableState<Boolean>,
    private val onReady: (Offering) -> Unit
) : () -> Unit {
    /**
     * Resets loading, then requests offerings from the RevenueCat shared instance. The result goes
     * through SearchOfferingsCallback.
     */
    override fun invoke() {
        loading.value = false
        val callback = SearchOfferingsCallback(loading, onReady)
        Purchases.sharedInstance.getOfferings(OfferingsCallback(callback))
    }
}
