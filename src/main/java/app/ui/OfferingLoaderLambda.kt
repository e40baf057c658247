/*
 * A composable wrapper that calls offeringLoader with the onReady and onCancel callbacks captured
 * at construction.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.revenuecat.purchases.Offering

class OfferingLoaderLambda(
    val onReady: (Offering) -> Unit,
    val onCancel: () -> Unit,
    changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        offeringLoader(onReady, onCancel)
    }
}
