package app.ui

import androidx.compose.runtime.Composable

// -------------------------------------------------------------------
// Search Field Area
// -------------------------------------------------------------------
class TextInputUpdater(
    private val changedFlags: Int,
    private val value: String,
    private val onChange: (String) -> Unit
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: androidx.compose.runtime.Composer?, changed: Int) {
        // Only value and onChange are passed on; composer and changed flags are not forwarded to
        // SearchField.
        SearchField(value, onChange)
    }
}
