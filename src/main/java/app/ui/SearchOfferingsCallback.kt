/*
 * Looks up the "no_ads_lifetime" offering and passes it to onReady.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings

class SearchOfferingsCallback(
    private val loadFailedState: MutableState<Boolean>,
    private val onReady: (Offering) -> Unit
) : Function1<Offerings?, Unit> {
    override fun invoke(offerings: Offerings?) {
        val lifetime = offerings?.all?.get("no_ads_lifetime")
        // A null offerings or a missing key sets the failure flag; success never clears it.
        if (lifetime != null) {
            onReady(lifetime)
        } else {
            loadFailedState.value = true
        }
    }
}
