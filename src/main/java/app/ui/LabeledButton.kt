package app.ui

import androidx.compose.runtime.Composable

class LabelledButton(
    private val label: String,
    private val icon: Int,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        drawCountChip(label, icon, enabled, onClick)
    }
}
