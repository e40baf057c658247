package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import vpn.viewmodel.EnabledAppsViewModel

/** Invokes drawAppsScreen with captured state. */
internal class ClosableLambda(
    private val visible: Boolean,
    private val onClose: () -> Unit,
    private val content: EnabledAppsViewModel,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming change flags are ignored and a constant is passed instead. visible, onClose and
     * content are forwarded unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        drawAppsScreen(
            visible = visible,
            onClose = onClose,
            content = content,
            composer,
            updateChangedFlags(49),
        )
    }
}
