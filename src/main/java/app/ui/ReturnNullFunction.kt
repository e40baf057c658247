/*
 * Stateless singleton function that ignores its argument and returns null.
 */
package app.ui

object ReturnNullFunction : (Any?) -> Any? {

    override fun invoke(instance: Any?): Any? {
        return null
    }
}
