/*
 * Stores the chosen category, or null, in the shared selection state that the list reads.
 */
package app.ui

import androidx.compose.runtime.MutableState

class CategorySelector(
    private val selectedCategory: MutableState<String?>
) : (String?) -> Unit {
    override fun invoke(category: String?) {
        selectedCategory.value = category
    }
}
