package app.ui

import androidx.compose.runtime.Composable

/**
 * color is a Long passed to actionSection unchanged, not a Color.
 */
class AccountActionComposable(
    private val color: Long,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        actionSection(color, onClick, content)
    }
}
