package app.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** The note glyph: an outlined sheet with three text lines, filling the draw area. */
fun drawNote(scope: DrawScope, color: Color) = with(scope) {
    val stroke = size.minDimension * 0.08f
    val inset = stroke
    drawRoundRect(
        color = color,
        topLeft = Offset(inset, inset),
        size = Size(size.width - 2 * inset, size.height - 2 * inset),
        cornerRadius = CornerRadius(stroke * 1.5f),
        style = Stroke(stroke),
    )
    for (i in 1..3) {
        val y = size.height * (0.22f * i + 0.06f)
        val end = if (i == 3) size.width * 0.55f else size.width * 0.75f
        drawLine(color, Offset(size.width * 0.25f, y), Offset(end, y), stroke, StrokeCap.Round)
    }
}
