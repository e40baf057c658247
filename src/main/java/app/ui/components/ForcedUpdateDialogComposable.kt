/*
 * Restarts ForcedUpdateDialog with the captured fields. The flags are the captured changed value
 * with bit 0 set, so 6 becomes 7, passed through updateChangedFlags. The incoming changed argument
 * is ignored.
 */
package app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags

/** 重组时重新调用更新弹窗内容。 */
class ForcedUpdateDialogComposable(
    val newVersion: String,
    val downloadUrl: String,
    val releaseNotes: List<String>,
    val scrollState: ScrollState?,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        ForcedUpdateDialog(newVersion, downloadUrl, releaseNotes, scrollState, composer, updateChangedFlags(this.changed or 1))
    }
}
