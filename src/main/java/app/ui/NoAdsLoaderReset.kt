/*
 * Sets the shared loading state to true when invoked, unless offeringShown was true at
 * construction.
 */
package app.ui

import androidx.compose.runtime.MutableState

class NoAdsLoaderReset(val loadingState: MutableState<Boolean>, val offeringShown: Boolean) : () -> Any {
    override fun invoke(): Any {
        if (!offeringShown) {
            loadingState.value = true
        }
        return Unit
    }
}
