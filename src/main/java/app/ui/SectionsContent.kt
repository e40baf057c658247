/*
 * Holds sections, the selected index and key, and a selection callback for drawSectionList; flags
 * is accepted but not stored.
 */
package app.ui

import androidx.compose.runtime.Composable

/** Passes its captured values to drawSectionList. */
class SectionsContent(val sections: List<CategorySection>, val selectedIndex: Int, val selectedKey: String, val onSelect: (String?) -> Unit, flags: Int) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawSectionList(sections, selectedIndex, selectedKey, onSelect)
    }
}
