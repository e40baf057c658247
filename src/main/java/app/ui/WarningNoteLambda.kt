/*
 * A composable wrapper that calls drawWarningNote with the message captured at construction.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable

class WarningNoteLambda(
    val message: String,
    changed: Int
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawWarningNote(message)
    }
}
