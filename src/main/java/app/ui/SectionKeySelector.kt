package app.ui

/**
 * Maps an item to its key field, typed as Any.
 */
class SectionKeySelector : (CategorySection) -> Any {
    override fun invoke(it: CategorySection): Any = it.key
}
