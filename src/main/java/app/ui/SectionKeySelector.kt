package app.ui

/**
 * Maps an item to its key field, typed as Any.
 */
class SectionKeySelector : (ItemData) -> Any {
    override fun invoke(it: ItemData): Any = it.key
}
