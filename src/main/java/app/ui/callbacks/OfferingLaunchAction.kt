/*
 * Starts buying the chosen offering for an activation kind by running a MainActivityPurchaseTask
 * in a coroutine.
 */
package app.ui.callbacks

import androidx.lifecycle.coroutineScope
import com.revenuecat.purchases.Offering
import kotlinx.coroutines.launch
import activation.ActivationKind
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.MainActivityPurchaseTask

class OfferingLaunchAction(private val activity: MainActivity) : (Offering, ActivationKind) -> Unit {
    override fun invoke(offering: Offering, kind: ActivationKind) {
        // The lifecycle scope cancels the task once the activity is destroyed.
        activity.lifecycle.coroutineScope.launch(
            block = { MainActivityPurchaseTask(offering, activity, kind).launch() }
        )
    }
}
