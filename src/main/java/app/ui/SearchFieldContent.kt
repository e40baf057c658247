package app.ui

import androidx.compose.runtime.Composable

// -------------------------------------------------------------------
// Search Field Area
// -------------------------------------------------------------------
class SearchFieldContent(
    private val changedFlags: Int,
    private val value: String,
    private val onChange: (String) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only value and onChange are passed on; composer and changed flags are not forwarded to
        // drawSearchField.
        drawSearchField(value, onChange)
    }
}
