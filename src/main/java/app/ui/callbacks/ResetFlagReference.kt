package app.ui.callbacks

import activation.ActivationViewModel

/**
 * Shows the activation banner again, with the same effect as ClearFlagReference.
 */
class ResetFlagReference(private val viewModel: ActivationViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.bannerHidden.value = false
    }
}
