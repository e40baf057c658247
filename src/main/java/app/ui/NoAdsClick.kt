/*
 * Forwards each invocation straight to the wrapped no-ads callback and adds nothing.
 */
package app.ui

class NoAdsClick(
    private val onNoAdsClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNoAdsClick()
    }
}
