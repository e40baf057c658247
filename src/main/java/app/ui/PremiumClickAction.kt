/*
 * Wraps a callback as a no-argument function that forwards each call.
 */
package app.ui

class PremiumClickAction(private val onPremiumClick: () -> Unit) : () -> Unit {
    override fun invoke() = onPremiumClick()
}
