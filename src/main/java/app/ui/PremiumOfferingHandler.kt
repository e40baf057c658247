/*
 * When an offering arrives, hides the offering loader first and then passes the offering on to
 * launch the premium paywall.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.Offering

class PremiumOfferingHandler(
    private val showPremiumOfferingLoader: MutableState<Boolean>,
    private val onLaunchPremiumPaywall: (Offering) -> Unit
) : (Offering) -> Unit {
    override fun invoke(offering: Offering) {
        this.showPremiumOfferingLoader.value = false
        this.onLaunchPremiumPaywall.invoke(offering)
    }
}
