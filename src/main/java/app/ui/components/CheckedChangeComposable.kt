/*
 * Restarts AgreementCheckboxRow with the captured checked value and callback. Both changed values
 * are ignored, and updateChangedFlags(49) is always passed.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags

/** 重组时重新调用同意复选框行。 */
class CheckedChangeComposable(
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        AgreementCheckboxRow(checked, onCheckedChange, composer, updateChangedFlags(49))
    }
}
