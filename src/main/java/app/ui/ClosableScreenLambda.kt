package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.auth.DeviceIdProvider

/** Invokes drawRoutingHeader with captured state. */
internal class ClosableScreenLambda(
    private val visible: Boolean,
    private val config: DeviceIdProvider,
    private val onClose: () -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Uses the captured flags with the lowest bit set, not the invoke parameter. visible, config
     * and onClose are forwarded.
     */
    override fun invoke(composer: Composer, changed: Int) {
        drawRoutingHeader(
            visible = visible,
            config = config,
            onClose = onClose,
            composer,
            updateChangedFlags(this.changed or 1),
        )
    }
}
