package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class LabelledButton(
    private val label: String,
    private val icon: Int,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // The force argument is ignored. Setting bit 1 of the saved changed flags makes the chip
        // recompose.
        drawCountChip(label, icon, enabled, onClick, composer, updateChangedFlags(changed or 1))
    }
}
