package app.ui.callbacks

import androidx.compose.runtime.MutableState
import net.norlatro.tunnels.data.UpdateInfo

class UpdateDismissAction(
    private val info: UpdateInfo.UpdateAvailable,
    private val showUpdateDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * For a major update this does nothing, so the dialog stays open.
     */
    override fun invoke() {
        val info  = info
        val state = showUpdateDialog
        // only a non-major update can be dismissed
        if (!info.isMajor) state.value = false
    }
}
