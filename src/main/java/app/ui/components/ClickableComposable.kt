/*
 * Restarts selectionIndicator with the captured checked value and click callback. Both changed
 * values are ignored, and updateChangedFlags(1) is always passed.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags

/** 重组时重新调用选择指示器。 */
class ClickableComposable(
    val checked: Boolean,
    val onClick: () -> Unit,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        selectionIndicator(checked, onClick, composer, updateChangedFlags(1))
    }
}
