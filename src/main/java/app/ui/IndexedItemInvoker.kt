/*
 * Turns a list index into its item and returns whatever onItem gives back.
 */
package app.ui

class IndexedItemInvoker<T>(
    private val onItem: (T) -> Any?,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return onItem(item)
    }
}
