/*
 * Draws one category chip for a lazy list item. The index picks the section, and its name and app
 * count become the chip's label and count. The chip shows as selected when selectedName equals
 * that name. The click handler is a NameSelectAction over onSelect and the section. It is
 * remembered and rebuilt only when either of them changes.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

class CategoryChipItemContent(
    private val sections: List<CategorySection>,
    private val selectedName: String?,
    private val onSelect: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        val composer = currentComposer
        // Called from plain code, with no change information.
        val flags = 0
        var dirty = flags
        if ((flags and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((flags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // An index outside sections throws here before any group is started.
            val category = this.sections.get(index)
            // This group is closed only after the chip is drawn, so its start and end calls must
            // stay paired around the whole body.
            composer.startReplaceableGroup(1626004156)
            val name = category.name
            val size = category.apps.size
            // A null selectedName selects no category.
            val selected = this.selectedName == category.name
            composer.startReplaceableGroup(191002457)
            val onSelect = this.onSelect
            // The non-short-circuit or makes both changed calls run every time, so the composer
            // checks and stores both values.
            val changed = composer.changed(onSelect) or composer.changed(category)
            // reuse the click handler as long as callback and category are unchanged
            var cached = composer.rememberedValue()
            // On first composition the slot holds Composer.Empty, so a handler is always created
            // and stored then.
            if (changed || cached === Composer.Empty) {
                cached = NameSelectAction(onSelect, category)
                composer.updateRememberedValue(cached)
            }
            @Suppress("UNCHECKED_CAST")
            val action = cached as () -> Unit
            composer.endReplaceableGroup()
            drawCountChip(name, size, selected, action)
            composer.endReplaceableGroup()
        }
    }
}
