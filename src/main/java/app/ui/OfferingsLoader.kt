package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.CoroutineScope

class OfferingsLoader(
    private val onOffering: (Offering) -> Unit,
    private val showLoader: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Clears the loader flag before requesting offerings. SearchOfferingsCallback gets the same
     * state and result handler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        showLoader.value = false
        val callback = SearchOfferingsCallback(showLoader, onOffering)
        Purchases.sharedInstance.getOfferings(OfferingsCallback(callback))
    }
}
