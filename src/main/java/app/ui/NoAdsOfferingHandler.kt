/*
 * When an offering arrives, first hides the no-ads loader, then passes the offering to onLoaded.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.Offering

class NoAdsOfferingHandler(
    val showNoAdsOfferingLoader: MutableState<Boolean>,
    val onLoaded: (Offering) -> Unit
) : (Offering) -> Unit {
    override fun invoke(offering: Offering) {
        showNoAdsOfferingLoader.value = false
        onLoaded(offering)
    }
}
