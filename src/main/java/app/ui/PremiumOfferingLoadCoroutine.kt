package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases

class PremiumOfferingLoadCoroutine(
    private val onReady: (Offering) -> Unit,
    private val loading: MutableState<Boolean>,
) {
    fun invokeSuspend() {
        // The flag is set false before the request; OfferingCallback gets it and onReady to handle
        // the result.
        loading.value = false
        Purchases.sharedInstance.getOfferings(
            OfferingsCallback(
                OfferingCallback(loading, onReady)
            )
        )
    }
}
