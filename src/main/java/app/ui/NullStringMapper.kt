/*
 * A single shared instance that maps every item to null, whatever the item is.
 */
package app.ui

object NullStringMapper : (Any?) -> String? {
    override fun invoke(item: Any?): String? {
        return null
    }
}
