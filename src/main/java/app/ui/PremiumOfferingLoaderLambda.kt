package app.ui

import androidx.compose.runtime.Composable
import com.revenuecat.purchases.Offering

/**
 * Same shape as OfferingLoaderLambda, but calls premiumOfferingLoader instead of offeringLoader.
 */
class PremiumOfferingLoaderLambda(
    val onReady: (Offering) -> Unit,
    val onCancel: () -> Unit,
    changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        premiumOfferingLoader(onReady, onCancel)
    }
}
