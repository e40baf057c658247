/*
 * Converts durations between DurationUnit values through their TimeUnit, and stores pairs of
 * floats as the two 32-bit halves of a Long. The high half holds the first float and the low half
 * holds the second.
 */
package app.time

import bb.c_2
import g1.g_2
import g1.h_2
import td.b0_2
import td.b_2
import td.e0_2
import td.x_2
import x1.j1_2

object UnitConverter : b_2 {
    override fun a(
        route: e0_2?,
        response: b0_2,
    ): x_2? = null

    /**
     * TimeUnit.convert truncates toward zero and saturates on overflow, so 1999 milliseconds
     * converts to 1 second.
     */
    fun convertDurationLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
        targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

    fun convertDuration(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
        val scale = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
        // Converting to a finer unit multiplies: seconds to milliseconds gives scale 1000, so 2.5
        // becomes 2500.0. Converting to a coarser unit gives scale 0, so the value is divided by
        // the reverse factor instead, and 1500 ms becomes 1500 / 1000 = 1.5 s.
        return if (scale > 0) {
            value * scale
        } else {
            value / sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
        }
    }

    fun Long.scaleBy(scaleFactor: Long): Long {
        val width = g_2.d(this)
        if (scaleFactor == j1_2.a) {
            c_2.e("ScaleFactor is unspecified")
        }
        // The high-half float of scaleFactor scales width, and the low-half float scales height.
        val x = width * scaleFactor.firstFloat()
        val height = g_2.b(this)
        if (scaleFactor == j1_2.a) {
            c_2.e("ScaleFactor is unspecified")
        }
        val y = height * scaleFactor.secondFloat()
        return h_2.b(x, y)
    }

    private inline fun Long.firstFloat() = Float.fromBits(this.shr(32).toInt())
    private inline fun Long.secondFloat() = Float.fromBits(this.and(0xffffffff).toInt())

    // Packs the first float into the high 32 bits and the second into the low 32 bits.
    fun packFloatPair(first: Float, second: Float): Long {
        val firstBits = first.toBits().toLong() shl 32
        val secondBits = second.toBits().toLong() and 0xffffffff
        return (firstBits or secondBits).let {
            j1_2.b
            it
        }
    }
}
