/*
 * Composable content that hands drawSectionList the sections, the total app count, the current
 * selection and a selector that writes back into the shared selection state.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import vpn.viewmodel.IranianAppInfo

class CategoryListContent(
    private val categories: List<CategorySection>,
    private val apps: List<IranianAppInfo>,
    private val selectedCategory: MutableState<String?>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable override fun invoke(scope: AnimatedVisibilityScope) {
        val count = apps.size
        val selected = selectedCategory.value
        // remember has no key, so this selector is built once and keeps the state object it got on
        // first composition.
        val onSelect = remember { CategorySelector(selectedCategory) }
        drawSectionList(categories, count, selected, onSelect)
    }
}
