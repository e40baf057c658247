package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import kotlin.random.Random
import app.theme.AppColors

/**
 * Draws one frame of the animated background. Each call also advances the shared simulation: it
 * decays the amplitude, moves particles, spawns dots and updates dots and sparks.
 */
internal class StepsBackgroundDrawer(
    private val frameClock: State<Long>,
    private val simulation: WaveAnimator,
    private val easedPercent: State<Float>,
    private val isStatic: Boolean,
    private val scale: Float,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // The clock is in nanoseconds: 1_500_000_000 gives 1.5 seconds and 1500 millis.
        val seconds = frameClock.value / 1_000_000_000.0
        val millis = frameClock.value / 1_000_000L
        val percent = easedPercent.value
        val dots = simulation.dots
        // unitPx is one scaled dp in pixels and is used for all scene geometry, while particle
        // sizes use the unscaled dpPx.
        val unitPx = with(drawScope) { 1.dp.toPx() } * scale
        val dpPx = with(drawScope) { 1.dp.toPx() }
        val width = drawScope.size.width
        val height = drawScope.size.height
        val time = seconds.toFloat()
        // Percent runs 0–100, so 50 gives progress 0.5, and values outside the range clamp to 0 or
        // 1.
        val progress = (percent / 100f).coerceIn(0f, 1f)
        // Amplitude decays by 6% per frame, so an amplitude of 1 falls below the 0.03 shine
        // threshold after about 57 frames.
        simulation.amplitude *= 0.94F
        // Progress 0.5 with amplitude 0 gives an intensity of 0.45 + 0.12 = 0.57, and the result
        // is capped at 1.
        val intensity = minOf(1.0F, simulation.amplitude * 0.5F + (0.9F * progress + 0.12F))
        for (particle in simulation.particles) {
            // Particle coordinates are fractions of the canvas. A particle rises by radius/600 of
            // the height each frame and wraps from just above the top to just below the bottom at
            // a random x.
            particle.y -= particle.radius / 600f
            if (particle.y < -0.02f) {
                particle.y = 1.02f
                particle.x = Random.nextFloat()
            }
            // Particle alpha oscillates between 0.01 and 0.11.
            val particleAlpha = kotlin.math.sin((1.3F * time + particle.phase).toDouble()).toFloat() * 0.05F + 0.06F
            drawScope.drawCircle(
                AppColors.primary().copy(alpha = particleAlpha.coerceIn(0f, 1f)),
                particle.speed * dpPx,
                Offset(particle.x * width, particle.y * height),
            )
        }
        // The frame spans 99 units on either side of the centre, so the waves end at its left edge
        // and the coloured lines start at its right edge.
        val centerUnits = width * 0.5F / unitPx
        val leftEnd = centerUnits - 99.0F
        val rightStart = centerUnits + 99.0F
        val widthUnits = width / unitPx
        for (wave in 0 until 4) {
            val path = Path()
            var started = 0
            var x = 0.0F
            // Samples every 6 units from 0 to the frame's left edge, and the path stays empty if
            // that edge is negative.
            while (x <= leftEnd) {
                val yPx = (WaveAnimator.drift(x, centerUnits, time, wave) + 152.0F) * unitPx
                val xPx = x * unitPx
                if (started == 0) { path.moveTo(xPx, yPx); started = 1 } else { path.lineTo(xPx, yPx) }
                x += 6.0F
            }
            // Wave alpha swings between 0.07 and 0.13, with each wave's phase offset by its index.
            drawScope.drawPath(
                path,
                mutedTextColor.copy(alpha = (kotlin.math.sin((wave + time).toDouble()).toFloat() * 0.03F + 0.1F).coerceIn(0.0F, 1.0F)),
                style = Stroke(width = unitPx * 1.2F),
            )
        }
        // Adds a dot with a random index 0–3 at most once every 330 ms, and never in static mode.
        if (!isStatic && millis - simulation.lastDotMillis > 330L) {
            simulation.lastDotMillis = millis
            dots.add(WaveAnimator.Dot(Random.nextInt(4)))
        }
        // retainAll calls DotUpdate once for each dot and removes every dot for which it returns
        // false.
        dots.retainAll(DotUpdate(leftEnd, rightStart, unitPx, centerUnits, time, drawScope, simulation))
        val paletteColors = listOf(
            AppColors.primary(),
            AppColors.accent(),
            AppColors.tertiary(),
        )
        for (line in 0 until 3) {
            val lineAlpha = (progress * 0.5F + 0.22F).coerceIn(0.0F, 1.0F)
            val path = Path()
            var started = 0
            var x = rightStart
            // Samples every 5 units from the frame's right edge to the right side of the canvas.
            while (x <= widthUnits) {
                val yPx = (WaveAnimator.wobble(x, centerUnits, time, progress, line) + 152.0F) * unitPx
                val xPx = x * unitPx
                if (started == 0) { path.moveTo(xPx, yPx); started = 1 } else { path.lineTo(xPx, yPx) }
                x += 5.0F
            }
            val gradientColors = listOf(
                paletteColors[line].copy(alpha = lineAlpha),
                paletteColors[line].copy(alpha = 0.45F * lineAlpha),
            )
            val gradient = Brush.linearGradient(gradientColors, Offset(rightStart * unitPx, 0.0F), Offset(width, 0.0F))
            val haloColor = paletteColors[line].copy(alpha = lineAlpha * 0.35F)
            // Line width runs from 1.8 to 3.0 units. The halo is stroked first and adds 3–8 units,
            // so progress 0.5 gives a 2.4-unit line over a 7.9-unit halo.
            val lineWidth = (progress * 1.2F + 1.8F) * unitPx
            drawScope.drawPath(path, haloColor, style = Stroke(width = (10.0F * progress + 6.0F) * unitPx * 0.5F + lineWidth))
            drawScope.drawPath(path, gradient, style = Stroke(width = lineWidth))
        }
        simulation.sparks.retainAll(SparkUpdate(widthUnits, unitPx, centerUnits, time, progress, drawScope, simulation))
        val cx = centerUnits * unitPx
        val cy = 152.0F * unitPx
        // Glow alpha is 0.1 plus 0.16 times intensity, fading to zero at a radius of 170 units.
        val glowInner = AppColors.primary().copy(alpha = (0.16F * intensity + 0.1F).coerceIn(0.0F, 1.0F))
        val glowOuter = AppColors.primary().copy(alpha = 0.0F)
        val glowColors = listOf(glowInner, glowOuter)
        val glowCenter = Offset(cx, cy)
        val glowRadius = unitPx * 170.0F
        drawScope.drawCircle(Brush.radialGradient(glowColors, glowCenter, glowRadius), glowRadius, Offset(cx, cy))
        val frame = Path()
        val halfWidth = 99.0F * unitPx
        val halfHeight = 49.0F * unitPx
        val corner = 29.0F * unitPx
        frame.addRoundRect(RoundRect(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight, CornerRadius(corner, corner)))
        val frameAlpha = intensity * 0.4F + 0.35F
        val frameGlowColor = AppColors.primary().copy(alpha = (frameAlpha * 0.5F).coerceIn(0.0F, 1.0F))
        val frameStroke = unitPx * 1.6F
        // At intensity 0.57 the glow stroke is (0.57×22+12)×0.4 ≈ 9.8 units plus the 1.6-unit
        // line.
        drawScope.drawPath(frame, frameGlowColor, style = Stroke(width = (intensity * 22.0F + 12.0F) * unitPx * 0.4F + frameStroke))
        drawScope.drawPath(frame, AppColors.primary().copy(alpha = frameAlpha.coerceIn(0.0F, 1.0F)), style = Stroke(width = frameStroke))
        val screen = Path()
        val screenHalfWidth = unitPx * 96.0F
        val screenHalfHeight = unitPx * 46.0F
        val screenTop = cy - screenHalfHeight
        val screenCorner = 26.0F * unitPx
        // The screen is 192 by 92 units, 3 units inside the frame on each side.
        screen.addRoundRect(RoundRect(cx - screenHalfWidth, screenTop, cx + screenHalfWidth, cy + screenHalfHeight, CornerRadius(screenCorner, screenCorner)))
        val drawContext = drawScope.drawContext
        val savedSize = drawContext.size
        // Saving first confines the clip to the dots and shine drawn inside the try block.
        drawContext.canvas.save()
        try {
            drawContext.transform.clipPath(screen)
            for (dot in 0 until 16) {
                val dotIndex = dot.toFloat()
                // Sixteen dots with radii cycling 1.5, 2.5 and 3.5 units sway within 81.6 units of
                // the centre. They rise at 22 units per second and wrap through the 92-unit screen
                // height.
                val dx = kotlin.math.sin((time * 0.5F + 2.1F * dotIndex).toDouble()).toFloat() * 96.0F * 0.85F
                val dotRadius = dot % 3 + 1.5F
                val dotBase = AppColors.primary()
                drawScope.drawCircle(
                    dotBase.copy(alpha = (kotlin.math.sin((time * 1.8F + dotIndex).toDouble()).toFloat() * 0.3F + 0.35F).coerceIn(0.0F, 1.0F)),
                    dotRadius * unitPx,
                    Offset(dx * unitPx + cx, (46.0F - (37.0F * dotIndex + time * 22.0F) % 92.0F) * unitPx + cy),
                )
            }
            val amplitude = simulation.amplitude
            // The shine shows only while amplitude exceeds 0.03. An amplitude of 1 puts the band
            // at −96, and it moves toward +96 as the amplitude decays.
            if (amplitude > 0.03F) {
                val sweep = (1.0F - amplitude) * 96.0F * 2.0F + -96.0F
                val shineColors = listOf(
                    Color.White.copy(alpha = 0.0F),
                    Color.White.copy(alpha = amplitude * 0.8F),
                    Color.White.copy(alpha = 0.0F),
                )
                // The band is 36 units wide, centred on sweep, and spans the full height of the
                // screen.
                val shineLeft = (sweep - 18.0F) * unitPx + cx
                drawScope.drawRect(
                    Brush.linearGradient(shineColors, Offset(shineLeft, 0.0F), Offset((sweep + 18.0F) * unitPx + cx, 0.0F)),
                    Offset(shineLeft, screenTop),
                    Size(unitPx * 36.0F, 92.0F * unitPx),
                )
            }
        } finally {
            // Restores the canvas state saved above and the original draw size.
            drawContext.canvas.restore()
            drawContext.size = savedSize
        }
    }
}
