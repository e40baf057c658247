package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.random.Random

class ParticleUpdate(
    private val maxRadius: Float,
    private val startSize: Float,
    private val scale: Float,
    private val speed: Float,
    private val offset: Float,
    private val drawScope: DrawScope,
    private val owner: WaveAnimator,
) : (WaveAnimator.Dot) -> Boolean {
    override fun invoke(dot: WaveAnimator.Dot): Boolean {
        // The dot moves 2 unscaled units per frame; scale is applied only when drawing.
        var position = dot.offset + 2.0F
        dot.offset = position
        // Returning false removes the dot. The spark gets startSize, a random factor in [1.0, 1.4)
        // and a random int from 0 to 2.
        if (position >= maxRadius) {
            // Spawn a spark in place of the finished dot
            owner.sparks.add(
                WaveAnimator.Spark(
                    startSize,
                    1.0F + Random.nextFloat() * 0.4F,
                    Random.nextInt(3),
                )
            )
            // Drop the dot
            return false
        }

        val sX = (position) * scale
        // 152 is the unscaled base line that the drift shifts.
        val sY = (152.0F + WaveAnimator.drift(position, speed, offset, dot.index)) * scale

        // More opaque the further the dot has travelled
        val alpha = 0.5F + (dot.offset / maxRadius) * 0.3F

        // Alpha runs from 0.5 to 0.8 over the path, e.g. halfway gives 0.65.
        drawScope.drawCircle(
            color = subtleColor.copy(
                alpha = alpha.coerceIn(0.0F, 1.0F),
            ),
            radius = scale * 2.4F,
            center = Offset(sX, sY),
        )
        // Keep the dot
        return true
    }
}
