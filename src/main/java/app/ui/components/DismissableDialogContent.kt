/*
 * Restarts dismissableDialog with the captured dismiss callback and content. The constructor and
 * call-site changed values are ignored, and updateChangedFlags(7) is always passed.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags
import app.ui.callbacks.DialogContent

/** 重组时重新调用可关闭的对话框。 */
class DismissableDialogContent(
    val onDismiss: () -> Unit,
    val content: DialogContent,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        dismissableDialog(onDismiss, content, composer, updateChangedFlags(7))
    }
}
