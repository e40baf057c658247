package app.ui.callbacks

import activation.ActivationViewModel

/**
 * Hides the activation banner. Clear and ResetFlagReference turn it off.
 */
class SetFlagReference(private val viewModel: ActivationViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.bannerHidden.value = true
    }
}
