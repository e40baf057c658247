package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.random.Random

class DotUpdate(
    private val leftEnd: Float,
    private val rightStart: Float,
    private val scale: Float,
    private val centerUnits: Float,
    private val time: Float,
    private val drawScope: DrawScope,
    private val owner: WaveAnimator,
) : (WaveAnimator.Dot) -> Boolean {
    override fun invoke(dot: WaveAnimator.Dot): Boolean {
        // The dot moves 2 unscaled units per frame; scale is applied only when drawing.
        var position = dot.offset + 2.0F
        dot.offset = position
        // Returning false removes the dot. The spark gets rightStart, a random factor in [1.0, 1.4)
        // and a random int from 0 to 2.
        if (position >= leftEnd) {
            // Spawn a spark in place of the finished dot
            owner.sparks.add(
                WaveAnimator.Spark(
                    rightStart,
                    1.0F + Random.nextFloat() * 0.4F,
                    Random.nextInt(3),
                )
            )
            // Drop the dot
            return false
        }

        val x = (position) * scale
        // 152 is the unscaled base line that the drift shifts.
        val y = (152.0F + WaveAnimator.drift(position, centerUnits, time, dot.index)) * scale

        // More opaque the further the dot has travelled
        val alpha = 0.5F + (dot.offset / leftEnd) * 0.3F

        // Alpha runs from 0.5 to 0.8 over the path, e.g. halfway gives 0.65.
        drawScope.drawCircle(
            color = subtleColor.copy(
                alpha = alpha.coerceIn(0.0F, 1.0F),
            ),
            radius = scale * 2.4F,
            center = Offset(x, y),
        )
        // Keep the dot
        return true
    }
}
