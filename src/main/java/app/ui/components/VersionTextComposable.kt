/*
 * Restarts VersionInfo with the captured installed version (which may be null), the new version
 * and the highlight flag. It passes the captured changed value with bit 0 set and ignores the
 * incoming argument.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags

/** 重组时重新调用版本信息显示。 */
class VersionTextComposable(
    val installedVersion: String?,
    val changed: Int,
    val newVersion: String,
    val highlightNew: Boolean
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        VersionInfo(installedVersion, newVersion, highlightNew, composer, updateChangedFlags(this.changed or 1))
    }
}
