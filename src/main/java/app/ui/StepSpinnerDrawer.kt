/*
 * Draws a circular step spinner: a pulsing glow, a dashed full-circle track and, once progress is
 * above zero, a gradient progress arc with a dot on the ring at the orbit angle. Glow alpha and
 * orbit angle are read from State on each draw, while size and progress are fixed for each
 * instance.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin
import rd.AppColors

class StepSpinnerDrawer(
    private val size: Dp,
    private val progress: Float,
    private val glowAlpha: State<Float>,
    private val orbitAngle: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val strokeWidth = with(scope) { 4.dp.toPx() }
        val canvasSize = with(scope) { this@StepSpinnerDrawer.size.toPx() }
        // The radius leaves half a stroke inside the edge. At 48 dp and density 2 the canvas is 96
        // px, the stroke 8 px and the radius 44 px.
        val radius = (canvasSize - strokeWidth) / 2f
        // Dashes and gaps are each one stroke width long.
        val trackStroke = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Butt,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(strokeWidth, strokeWidth), 0f)
        )
        // Round caps add half a stroke to each end of a dash, which mostly covers the equal gaps
        // so the progress reads as nearly solid.
        val progressStroke = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(strokeWidth, strokeWidth), 0f)
        )
        // Both glow layers are centered on the scope by default and scale their alpha by
        // glowAlpha.
        scope.drawCircle(
            AppColors.primaryAccent.copy(alpha = glowAlpha.value * 0.45f),
            radius = radius * 0.88f
        )
        scope.drawCircle(
            AppColors.primaryAccent.copy(alpha = glowAlpha.value * 0.25f),
            radius = radius,
            style = Stroke(width = strokeWidth * 3.4f)
        )
        scope.drawArc(
            AppColors.ringTrack,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            style = trackStroke
        )
        if (progress > 0.0f) {
            val brush = Brush.sweepGradient(
                listOf(
                    AppColors.highlight,
                    AppColors.primaryAccent,
                    AppColors.secondaryAccent,
                    AppColors.highlight
                )
            )
            // The arc starts at the top and sweeps clockwise, so a progress of 0.25 covers 90
            // degrees, from top to right.
            scope.drawArc(
                brush = brush,
                startAngle = -90f,
                sweepAngle = progress * 360f,
                useCenter = false,
                style = progressStroke
            )
            // Subtracting 90 puts angle 0 at the top, so an orbitAngle of 90 gives 0 radians and
            // places the dot at the ring's right side.
            val orbitRadians = Math.toRadians((orbitAngle.value - 90).toDouble())
            val canvasCenter = canvasSize / 2f
            val orbitRadius = radius.toDouble()
            // Dot travelling along the ring at the current orbit angle
            val orbitDot = Offset(
                (cos(orbitRadians) * orbitRadius).toFloat() + canvasCenter,
                canvasCenter + (sin(orbitRadians) * orbitRadius).toFloat()
            )
            scope.drawCircle(
                AppColors.highlight,
                radius = strokeWidth * 0.6f,
                center = orbitDot
            )
        }
    }
}
