package app.ui.callbacks

import androidx.compose.runtime.MutableState
import app.config.AppConfigCache
import vpn.viewmodel.UpdateCheckResult

class UpdateDismissAction(
    private val info: UpdateCheckResult.UpdateAvailable,
    private val showUpdateDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * For a major update this does nothing, so the dialog stays open.
     */
    override fun invoke() {
        // only a non-major update can be dismissed
        if (!info.isMajor) showUpdateDialog.value = false
        // Remembered, so the update check leaves this version alone from now on.
        if (!info.isMajor) AppConfigCache.prefs.edit().putString(DISMISSED_VERSION, info.newVersion).apply()
    }

    companion object {
        /** The non-major version last dismissed, in AppConfigCache's preferences. */
        const val DISMISSED_VERSION = "dismissed_update_version"
    }
}
