package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class SectionLazyRowContent(
    private val sections: List<CategorySection>,
    private val selectedIndex: Int,
    private val selectedKey: String?,
    private val onSelect: (String?) -> Unit
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope) {
        // The fixed "all" key comes before the sections. A section named "all" would duplicate
        // it, because each section uses its name as its key.
        scope.item(key = "all") {
            AllChipContent(selectedIndex, selectedKey, onSelect).invoke(this)
        }

        scope.items(
            count = sections.size,
            key = { index -> sections[index].key },
            itemContent = { index: Int ->
                CategoryChipItemContent(sections, selectedKey, onSelect).invoke(this, index)
            }
        )
    }
}
