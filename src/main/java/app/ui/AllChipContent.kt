package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

class AllChipContent(
    private val total: Int,
    private val selected: String?,
    private val onSelect: (String?) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(item: LazyItemScope) {
        val composer = currentComposer
        // Called from plain code, with no change information.
        val flags = 0
        // Keeps the previous output when no inputs changed and the composer allows skipping.
        if ((flags and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The "All" chip is selected only when no section is selected.
            val noneSelected = this.selected == null
            composer.startReplaceableGroup(190995825)
            val onSelect = this.onSelect
            val changed = composer.changed(onSelect)
            // reuse the click handler as long as the callback is unchanged
            var cached = composer.rememberedValue()
            if (changed || cached === Composer.Empty) {
                cached = SelectNullAction(onSelect)
                composer.updateRememberedValue(cached)
            }
            @Suppress("UNCHECKED_CAST")
            val action = cached as () -> Unit
            composer.endReplaceableGroup()
            // The total is passed as the count shown on the "All" chip.
            drawCountChip("All", this.total, noneSelected, action)
        }
    }
}
