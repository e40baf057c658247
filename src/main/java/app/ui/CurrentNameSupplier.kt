/*
 * Each call creates a new mutable state that starts out holding currentName.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class CurrentNameSupplier(
    val currentName: String
) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf(currentName)
}
