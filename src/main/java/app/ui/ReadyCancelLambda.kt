package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.revenuecat.purchases.Offering

/**
 * Runs offeringLoader again, with the same two callbacks, each time this scope recomposes.
 */
class ReadyCancelLambda(
    val onReady: (Offering) -> Unit,
    val onCancel: () -> Unit,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        offeringLoader(onReady, onCancel, composer, updateChangedFlags(49))
    }
}
