/*
 * Wraps a click callback so that calling the object runs it.
 */
package app.ui.components

internal class OnClickInvoker(private val onClick: () -> Unit) {
    operator fun invoke() { onClick() }
}
