/*
 * Advances one spark of WaveAnimator per call and draws it, returning false once it passes
 * widthUnits so it is dropped, and true otherwise.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class SparkUpdate(
    private val widthUnits: Float,
    private val scale: Float,
    private val centerUnits: Float,
    private val time: Float,
    private val progress: Float,
    private val drawScope: DrawScope,
    private val owner: WaveAnimator,
) : (WaveAnimator.Spark) -> Boolean {
    override fun invoke(spark: WaveAnimator.Spark): Boolean {
        // Spawned velocities lie in [1.0, 1.4), so each call moves a spark 4.0 to 5.6 units,
        // against a dot's fixed 2.
        val position = spark.position + spark.velocity * 4.0F
        spark.position = position
        // Unlike DotUpdate, reaching widthUnits spawns nothing.
        if (position >= widthUnits) {
            // Drop the spark
            return false
        }

        // Coordinates are in units multiplied by scale; y is baseline 152 shifted by wobble for
        // this position, time, progress and index.
        val sX = (position) * scale
        val sY = (152.0F + WaveAnimator.wobble(position, centerUnits, time, progress, spark.index)) * scale

        // Glow and core share a center: the glow fades from 0.7 alpha to clear over 8 units,
        // around a 2.6-unit core.
        val white = Color.White
        // Soft glow around the spark
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                listOf(
                    white.copy(alpha = 0.7F),
                    white.copy(alpha = 0.0F),
                ),
                center = Offset(sX, sY),
                radius = 8.0F * scale,
            ),
            radius = 8.0F * scale,
            center = Offset(sX, sY),
        )
        // Center dot
        drawScope.drawCircle(
            color = Color(0xFFBEFAFF).copy(alpha = 0.95F),
            radius = 2.6F * scale,
            center = Offset(sX, sY),
        )
        // Keep the spark
        return true
    }
}
