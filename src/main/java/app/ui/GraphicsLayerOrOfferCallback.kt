/*
 * Acts as one of two callbacks chosen by kind, casting target and argument to fit.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import activation.ActivationKind
import com.revenuecat.purchases.Offering

/** Either rotates a graphics layer or launches the given offering as premium. */
internal class GraphicsLayerOrOfferCallback(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        // Kind 0 expects a float State target and a GraphicsLayerScope argument; other kinds
        // expect an (Offering, ActivationKind) function and an Offering.
        if (kind == 0) {
            val angle = target as State<Float>
            val layer = argument as GraphicsLayerScope
            layer.rotationZ = angle.value
            return
        }

        val launch = target as (Offering, ActivationKind) -> Unit
        val offering = argument as Offering
        launch.invoke(offering, ActivationKind.PREMIUM)
    }
}
