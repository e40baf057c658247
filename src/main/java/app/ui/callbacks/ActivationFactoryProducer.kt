package app.ui.callbacks

import activation.ActivationViewModel
import net.norlatro.tunnels.MainActivity

class ActivationFactoryProducer(private val activity: MainActivity) : () -> ActivationViewModel.ActivationViewModelFactory {
    override fun invoke(): ActivationViewModel.ActivationViewModelFactory {
        // Reading the static field makes sure MainActivity's class is initialized
        MainActivity.NO_FLAG
        // Handing over the application context keeps this activity out of the factory and the view
        // model it builds.
        val applicationContext = activity.applicationContext
        return ActivationViewModel.ActivationViewModelFactory(applicationContext)
    }
}
