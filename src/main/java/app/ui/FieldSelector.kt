package app.ui

/**
 * Maps an item to its key field, typed as Any.
 */
class FieldSelector : (ItemData) -> Any {
    override fun invoke(it: ItemData): Any = it.key
}
