/*
 * Checks for a newer version and, unless that non-major version was dismissed, stores the result
 * and opens the update dialog.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import app.config.AppConfigCache
import vpn.viewmodel.UpdateCheckResult
import vpn.viewmodel.UpdateChecker

suspend fun versionCheck(
    context: Context,
    updateInfoState: MutableState<UpdateCheckResult>,
    showDialogState: MutableState<Boolean>
) {
    // A null versionName falls back to "1.0".
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
    val result = UpdateChecker.checkForUpdate(versionName)
    // A dismissed non-major version stays away; a major one always shows.
    if (result is UpdateCheckResult.UpdateAvailable && !result.isMajor &&
        AppConfigCache.prefs.getString(UpdateDismissAction.DISMISSED_VERSION, null) == result.newVersion
    ) return
    // Any result other than UpdateAvailable leaves both states unchanged, so an open dialog is not
    // closed here.
    if (result is UpdateCheckResult.UpdateAvailable) {
        updateInfoState.value = result
        showDialogState.value = true
    }
}
