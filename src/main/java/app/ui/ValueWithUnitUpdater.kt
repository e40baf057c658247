package app.ui

import androidx.compose.runtime.Composable

class ValueWithUnitUpdater(
    changedFlags: Int,
    private val value: String,
    private val unit: String,
    private val detail: String?
) : Function2<androidx.compose.runtime.Composer?, Int, Unit> {
    @Composable
    override fun invoke(composer: androidx.compose.runtime.Composer?, changed: Int) {
        // detail may be null and is handed to ValueWithUnit unchanged.
        ValueWithUnit(value, unit, detail)
    }
}
