/*
 * Turns a one-argument callback into a no-argument one that always passes null.
 */
package app.ui

class SelectNullAction(private val onSelect: (Nothing?) -> Unit) : () -> Unit {
    override fun invoke() = onSelect(null)
}
