package app.ui

import kotlin.math.sin
import kotlin.random.Random

/**
 * The splash background's simulation, advanced by [StepsBackgroundDrawer] on each frame: dots
 * that travel along four lanes into the central frame, sparks that leave it along three lines on
 * the right, slowly rising particles, and an amplitude that flashes the frame when a step is
 * done. Lane positions are in layout units (dp before the drawer's scale); the frame's centre
 * line is 152 units down.
 */
class WaveAnimator(particleCount: Int = 26, random: Random = Random.Default) {

    /** A dot on one of the four incoming lanes; [offset] is how far it has travelled. */
    class Dot(val index: Int) {
        var offset: Float = 0.0F
    }

    /** A spark on one of the three outgoing lines, moving [velocity] times the base speed. */
    class Spark(var position: Float, val velocity: Float, val index: Int)

    /** A background particle; x and y are fractions of the canvas. */
    class Particle(var x: Float, var y: Float, val radius: Float, val phase: Float, val speed: Float)

    val dots: MutableList<Dot> = mutableListOf()
    val sparks: MutableList<Spark> = mutableListOf()
    val particles: List<Particle> = List(particleCount) {
        Particle(
            x = random.nextFloat(),
            y = random.nextFloat(),
            radius = 1.5F + random.nextFloat() * 4.5F,
            phase = random.nextFloat() * 6.28F,
            speed = 0.8F + random.nextFloat() * 1.6F,
        )
    }

    /** Flash strength of the frame: set to 1 when a step completes, decayed by the drawer. */
    var amplitude: Float = 0.0F

    /** When the last dot was spawned, in milliseconds of the frame clock. */
    var lastDotMillis: Long = 0L

    companion object {
        /**
         * Vertical offset of incoming lane [lane] at x: the four lanes fan out at the left edge and
         * meet, flat, at the frame's left side (99 units left of the centre [center]). [time] is the time
         * in seconds and moves the ripple along the lane.
         */
        fun drift(x: Float, center: Float, time: Float, lane: Int): Float {
            val frameLeft = center - 99.0F
            val toFrame = if (frameLeft <= 0.0F) 0.0F else ((frameLeft - x) / frameLeft).coerceIn(0.0F, 1.0F)
            val spread = (lane - 1.5F) * 22.0F * toFrame
            val ripple = sin(x * 0.045F + time * 1.6F + lane * 1.3F) * 9.0F * toFrame
            return spread + ripple
        }

        /**
         * Vertical offset of outgoing line [lane] at x: the three lines leave the frame's right side
         * together and spread towards the right edge; [progress] (0..1) makes them livelier.
         */
        fun wobble(x: Float, center: Float, time: Float, progress: Float, lane: Int): Float {
            val frameRight = center + 99.0F
            val span = (center - 99.0F).coerceAtLeast(1.0F)
            val fromFrame = ((x - frameRight) / span).coerceIn(0.0F, 1.0F)
            val spread = (lane - 1.0F) * 26.0F * fromFrame
            val ripple = sin(x * 0.05F - time * 2.2F + lane * 2.1F) * (4.0F + 6.0F * progress) * fromFrame
            return spread + ripple
        }
    }
}
