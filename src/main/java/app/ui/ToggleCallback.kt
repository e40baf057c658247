/*
 * Reports the opposite of the value captured at construction.
 */
package app.ui

class ToggleCallback(
    private val currentValue: Boolean,
    private val onChange: (Boolean) -> Unit
) : Function0<Unit> {
    /**
     * A stale instance keeps sending the same value.
     */
    override fun invoke() {
        onChange(!currentValue)
    }
}
