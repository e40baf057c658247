/*
 * Draws a pencil outline in the given colour, rotated 45 degrees about the centre, as one closed
 * path plus two cross lines. Positions are fractions of the width and height, but the stroke
 * widths are fixed pixel values that do not scale.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate

val PencilIconDrawer: DrawScope.(Color) -> Unit = { iconColor ->
    val width = size.width
    val height = size.height
    val stroke = Stroke(width = 1.6f, cap = StrokeCap.Round, join = StrokeJoin.Round)
    // Pencil outline, tilted by 45 degrees around the center
    rotate(degrees = 45f, pivot = center) {
        val path = Path()
        // The path starts at the tip (0.5w, 0.92h). It goes up the right side to the wider cap,
        // which spans 0.36w to 0.64w with its top at 0.08h, then comes back down the left side.
        // close() adds the tip's left edge.
        path.moveTo(0.5f * width, 0.92f * height)
        val right = 0.61f * width
        val bodyBottom = 0.72f * height
        path.lineTo(right, bodyBottom)
        val bodyTop = 0.22f * height
        path.lineTo(right, bodyTop)
        val capRight = 0.64f * width
        path.lineTo(capRight, bodyTop)
        val capTop = height * 0.08f
        path.lineTo(capRight, capTop)
        val capLeft = 0.36f * width
        path.lineTo(capLeft, capTop)
        path.lineTo(capLeft, bodyTop)
        val left = width * 0.39f
        path.lineTo(left, bodyTop)
        path.lineTo(left, bodyBottom)
        path.close()
        drawPath(path = path, color = iconColor, style = stroke)
        // These two lines cross the pencil where the tip meets the body and where the body meets
        // the cap.
        drawLine(iconColor, Offset(left, bodyBottom), Offset(right, bodyBottom), strokeWidth = 1.4f, cap = StrokeCap.Round)
        drawLine(iconColor, Offset(capLeft, bodyTop), Offset(capRight, bodyTop), strokeWidth = 1.4f, cap = StrokeCap.Round)
    }
}
