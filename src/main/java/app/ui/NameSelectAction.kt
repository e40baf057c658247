/*
 * Click handler that passes the captured section's name to onSelect.
 */
package app.ui

class NameSelectAction(private val onSelect: (String) -> Unit, private val category: CategorySection) :
    () -> Unit {
    override fun invoke() {
        onSelect(this.category.name)
    }
}
