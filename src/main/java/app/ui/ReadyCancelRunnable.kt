package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.revenuecat.purchases.Offering

/**
 * Same shape as ReadyCancelLambda, but calls premiumOfferingLoader instead of offeringLoader.
 */
class ReadyCancelRunnable(
    val onReady: (Offering) -> Unit,
    val onCancel: () -> Unit,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        premiumOfferingLoader(onReady, onCancel, composer, updateChangedFlags(49))
    }
}
