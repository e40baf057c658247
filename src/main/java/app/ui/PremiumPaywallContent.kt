package app.ui

import app.runtime.Composer
import app.serialization.SerializationUtils

class PremiumPaywallContent(
    private val isPrimary: Boolean,
    private val isSecondary: Boolean,
    private val onLaunchPremiumPaywall: (Any?) -> Unit,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is always set before shuffling, whatever flags holds. The changed argument is not
        // used.
        val changedFlags = SerializationUtils.shuffleBits(flags or 1)
        premiumOfferingCard(isPrimary, isSecondary, onLaunchPremiumPaywall, composer, changedFlags)
    }
}
