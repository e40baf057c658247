/*
 * Wraps a checked flag and toggle callback into a composable that draws themeToggle.
 */
package app.ui

import androidx.compose.runtime.Composable

class ToggleComposable(
    private val checked: Boolean,
    private val onToggle: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        themeToggle(checked, onToggle)
    }
}
