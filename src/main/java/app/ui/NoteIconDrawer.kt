/*
 * Draws the note glyph through drawNote, using the theme icon colour.
 */
package app.ui

import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

val NoteIconDrawer: (DrawScope) -> Unit = { drawScope ->
    drawNote(drawScope, AppColors.iconColor())
}
