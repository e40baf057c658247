/*
 * Wraps a dismiss callback as a function object that forwards each call unchanged.
 */
package app.ui.components

internal class DismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {

    override fun invoke() = onDismiss.invoke()
}
