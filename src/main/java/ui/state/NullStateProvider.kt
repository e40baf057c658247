/*
 * Returns null on every call and serves as the default factory for
 * DefaultStateHolder.DefaultState.
 */
package ui.state

object NullStateProvider : () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}
