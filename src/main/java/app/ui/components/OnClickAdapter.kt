/*
 * Wraps a click callback as a function object and calls it unchanged.
 */
package app.ui.components

/** 桥接点击回调。 */
class OnClickAdapter(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() { onClick() }
}
