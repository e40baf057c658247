/*
 * Maps a list position to the mapper's result for the item at that position.
 */
package app.ui

class IndexedItemMapper(
    val mapper: ItemMapper,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items.get(index)
        return mapper.invoke(item)
    }
}
