package app.ui

import androidx.compose.runtime.Composable

class PremiumPaywallContent(
    private val isPrimary: Boolean,
    private val isSecondary: Boolean,
    private val onLaunchPremiumPaywall: (Any?) -> Unit,
    private val flags: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // flags were the restart flags; the Compose compiler passes its own.
        premiumOfferingCard(isPrimary, isSecondary, onLaunchPremiumPaywall)
    }
}
