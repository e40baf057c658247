/*
 * Stores one count chip's label, count, selection state and click handler, and draws that chip
 * with drawCountChip on each invocation.
 */
package app.ui

import androidx.compose.runtime.Composable

class CountChipContent(
    private val label: String,
    private val count: Int,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        drawCountChip(label, count, selected, onClick)
    }
}
