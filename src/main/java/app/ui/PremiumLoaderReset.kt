/*
 * Switches the premium offering loader on when called, but only while premium is not shown.
 * Otherwise it leaves the loader as it is.
 */
package app.ui

import androidx.compose.runtime.MutableState

class PremiumLoaderReset(
    private val showPremiumOfferingLoader: MutableState<Boolean>,
    private val showPremium: Boolean
) : () -> Unit {
    override fun invoke() {
        if (!this.showPremium) {
            this.showPremiumOfferingLoader.value = true
        }
    }
}
