/*
 * Draws a circular progress ring: a full track circle in the theme track color, then a progress
 * arc in the given color whose sweep follows the animated State, both starting at the top.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Draws the full-circle track arc, then the animated progress arc on top of it.
 */
internal class ArcProgressDraw(
    private val color: Color,
    private val animatedProgress: State<Float>,
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        val stroke = with(scope) { 6.dp.toPx() }
        scope.drawArc(
            color = AppColors.trackColor(),
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        // Skips the progress arc when progress is zero or below; for example, 0.25 sweeps 90
        // degrees clockwise from -90, the top, to the right side.
        if (animatedProgress.value > 0f) {
            scope.drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = animatedProgress.value * 360f,
                useCenter = false,
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )
        }
    }
}
