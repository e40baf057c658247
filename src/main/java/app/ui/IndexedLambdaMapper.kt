/*
 * Turns an index into the mapper lambda's result for the item at that position in items.
 */
package app.ui

class IndexedLambdaMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = this.items.get(index)
        return this.mapper.invoke(item)
    }
}
