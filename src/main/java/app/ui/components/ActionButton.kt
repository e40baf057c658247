package app.ui.components

import androidx.compose.runtime.Composable

/**
 * Renders through NavItem, passing enabled as its active state; text, callback and content are
 * forwarded unchanged.
 */
internal class ActionButton(
    private val text: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
    flags: Int
) {
    @Composable
    operator fun invoke() {
        NavItem(
            label = text,
            selected = enabled,
            onClick = onClick,
            icon = { content() }
        )
    }
}
