/*
 * Draws a white check mark that grows with an animation. The animated value decides how much of a
 * three-point stroke is drawn, from nothing at 0 to the whole mark at 1 or above. A partial mark
 * is cut from the full path by measuring its length.
 */
package app.ui

import android.graphics.PathMeasure
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

class ProgressCheckDrawer(private val check: Animatable<Float, AnimationVector1D>) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val progress = this.check.value
        // The 2.4 dp width is converted with the scope's density, for example 7.2 px at density 3.
        val strokeWidthPx = with(scope) { 2.4.dp.toPx() }
        // A progress of zero or below draws nothing at all.
        if (!(progress <= 0.0f)) {
            // Both axes use width divided by 16 and height is never read, so the mark scales with
            // width only. For example, width 32 gives unit 2, which puts the corner at (13, 24).
            val unit = scope.size.width / 16f
            val path = Path()
            path.moveTo(3f * unit, 8.5f * unit)
            path.lineTo(6.5f * unit, 12f * unit)
            path.lineTo(13f * unit, 4.5f * unit)
            // draw only the part of the check that matches the current progress
            val pathToDraw = if (progress >= 1.0f) {
                path
            } else {
                val partialPath = Path()
                val pathMeasure = PathMeasure()
                pathMeasure.setPath(path.asAndroidPath(), false)
                // Copies the stretch from distance 0 to progress times the full length, starting
                // with a move to its first point. For example, a length of 100 at progress 0.4
                // keeps the first 40 px.
                pathMeasure.getSegment(
                    0.0f,
                    progress * pathMeasure.getLength(),
                    partialPath.asAndroidPath(),
                    true
                )
                partialPath
            }
            scope.drawPath(
                pathToDraw,
                Color.White,
                style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
        }
    }
}
