/*
 * Clears a text field by passing an empty string to onChange.
 */
package app.ui

class ClearTextAction(
    val onChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onChange("")
    }
}
