/*
 * Supplies, on each call, a new ActivationViewModelFactory built from the activity's application
 * context rather than the activity itself.
 */
package app.ui.callbacks

import activation.ActivationViewModel
import net.norlatro.tunnels.MainActivity

class ActivationFactoryProducer(private val activity: MainActivity) : () -> ActivationViewModel.ActivationViewModelFactory {
    override fun invoke(): ActivationViewModel.ActivationViewModelFactory {
        return ActivationViewModel.ActivationViewModelFactory(activity.applicationContext)
    }
}
