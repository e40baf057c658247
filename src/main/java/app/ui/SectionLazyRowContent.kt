package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class SectionLazyRowContent(
    private val sections: List<String>,
    private val selectedIndex: Int,
    private val selectedKey: String?,
    private val onSelect: (String) -> Unit
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope) {
        // The fixed "all" key comes before the sections. A section string equal to "all" would
        // duplicate it, because each section uses itself as its key.
        scope.item(key = "all") {
            AllSectionsChip(selectedIndex, selectedKey, onSelect)
        }

        scope.items(
            count = sections.size,
            key = { index -> sections[index] },
            itemContent = { index: Int ->
                SectionItemContent(sections, selectedKey, onSelect).invoke(index)
            }
        )
    }
}
