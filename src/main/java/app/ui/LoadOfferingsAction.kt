package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases

class LoadOfferingsAction(
    private val loading: MutableState<Boolean>,
    private val onReady: (Offering) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Same order as PremiumOfferingsRequest: the flag is set false, then offerings are
        // fetched and OfferingCallback handles the result.
        loading.value = false
        Purchases.sharedInstance.getOfferings(
            OfferingsCallback(
                OfferingCallback(loading, onReady)
            )
        )
    }
}
