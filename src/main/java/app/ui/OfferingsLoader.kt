package app.ui

import androidx.compose.runtime.MutableState
import app.billing2.OfferingsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.CoroutineScope

class OfferingsLoader(
    private val onOffering: (Offering) -> Unit,
    private val loadFailed: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Clears the failure flag before requesting offerings. SearchOfferingsCallback gets the same
     * state and result handler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loadFailed.value = false
        Purchases.sharedInstance.getOfferings(OfferingsCallback(SearchOfferingsCallback(loadFailed, onOffering)))
    }
}
