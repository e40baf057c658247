/*
 * Hides the premium offering loader by setting its shared state to false.
 */
package app.ui

import androidx.compose.runtime.MutableState

internal class HideLoaderAction(
    private val showPremiumOfferingLoader: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showPremiumOfferingLoader.value = false
    }
}
