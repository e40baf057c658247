package app.ui.components

import androidx.compose.runtime.Composable

/**
 * Renders through NavItem, passing selected as its active state; label, callback and content are
 * forwarded unchanged.
 */
internal class NavItemContent(
    private val label: String,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
    flags: Int
) {
    @Composable
    operator fun invoke() {
        NavItem(
            label = label,
            selected = selected,
            onClick = onClick,
            icon = { content() }
        )
    }
}
