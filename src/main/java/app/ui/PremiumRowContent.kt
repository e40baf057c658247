/*
 * Recomposes the session screen's top bar from the premium, loading, badge, activation and ad
 * arguments captured at creation. changedFlags is accepted by the constructor but never stored or
 * used.
 */
package app.ui

import androidx.compose.runtime.Composer
import activation.ActivationState
import app.serialization.SerializationUtils.updateChangedFlags

class PremiumRowContent(
    private val isPremium: Boolean,
    private val onPremiumClick: () -> Unit,
    private val isLoading: Boolean,
    private val showBadge: Boolean,
    private val activationState: ActivationState,
    private val onOfferClick: () -> Unit,
    private val onNoAdsClick: () -> Unit,
    private val showAds: Boolean,
    private val onRetry: () -> Unit,
    changedFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * Redraws the premium options with the captured arguments; the flags passed are always
     * updateChangedFlags(1), whatever changed value arrives.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // topBar takes its values by position, and several share a type. Swapping two Booleans or
        // two callbacks here would still compile but would wire the wrong flag or click.
        SessionScreen.topBar(
            this.isPremium,
            this.onPremiumClick,
            this.isLoading,
            this.showBadge,
            this.activationState,
            this.onOfferClick,
            this.onNoAdsClick,
            this.showAds,
            this.onRetry,
            composer,
            updateChangedFlags(1)
        )
    }
}
