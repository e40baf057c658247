/*
 * Returns null on every call and serves as the default factory for
 * SecondaryStateHolder.FallbackState.
 */
package ui.state

object NullSecondaryProvider : () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}
