package app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags
import app.ui.callbacks.UpdateDismissAction

/** 重组时重新调用更新详情区。 */
class OptionalUpdateDialogComposable(
    val newVersion: String,
    val downloadUrl: String,
    val releaseNotes: List<String>,
    val scrollState: ScrollState?,
    val onDismiss: UpdateDismissAction?,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The nullable onDismiss is passed unchanged. Bit 0 is ORed into the captured flags, and the
        // incoming changed argument is unused.
        OptionalUpdateDialog(newVersion, downloadUrl, releaseNotes, scrollState, onDismiss, composer, updateChangedFlags(this.changed or 1))
    }
}
