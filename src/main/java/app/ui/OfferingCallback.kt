/*
 * Picks the offering keyed "premium_offering" from a fetch result and hands it to onReady, or sets
 * loadFailed when the result is null or lacks that key.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings

class OfferingCallback(
    private val loadFailed: MutableState<Boolean>,
    private val onReady: (Offering) -> Unit
) : (Offerings?) -> Unit {
    override fun invoke(offerings: Offerings?) {
        val offering = offerings?.all?.get("premium_offering")
        if (offering != null) {
            onReady(offering)
        } else {
            loadFailed.value = true
        }
    }
}
