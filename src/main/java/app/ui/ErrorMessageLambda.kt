package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Calls drawWarningNote again with the captured message. The changed value is never stored.
 */
class ErrorMessageLambda(
    val message: String,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        drawWarningNote(message, composer, updateChangedFlags(1))
    }
}
