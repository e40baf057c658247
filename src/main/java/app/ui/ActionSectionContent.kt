/*
 * Holds an actionSection's tint, click handler and content, so the section can be handed on as a
 * composable lambda and drawn later.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * color is passed to actionSection unchanged.
 */
class ActionSectionContent(
    private val color: Color,
    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        actionSection(color, onClick, content)
    }
}
