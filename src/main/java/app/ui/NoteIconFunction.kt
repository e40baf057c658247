package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Same note glyph as NoteIconDrawer, but the caller supplies the colour.
 */
val NoteIconFunction: DrawScope.(Color) -> Unit = { iconColor ->
    drawNote(this, iconColor)
}
