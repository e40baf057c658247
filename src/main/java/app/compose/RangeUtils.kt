/*
 * Clamps numbers into closed ranges for Int, Long, Float, Double and nullable Int, and builds
 * stepped and half-open Int ranges. Each clamp first rejects an empty range with
 * IllegalArgumentException. It then returns the nearer bound for a value outside the range, or
 * else the value itself. The functions share no state; fail only throws NullPointerException.
 */
package app.compose

open class RangeUtils {
  companion object {
    @JvmStatic
    fun coerceInDouble(value: Double, minimumValue: Double, maximumValue: Double): Double {
      if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
      return when {
        value < minimumValue -> minimumValue
        value > maximumValue -> maximumValue
        else -> value
      }
    }

    @JvmStatic
    fun coerceInInt(value: Int, minimumValue: Int, maximumValue: Int): Int {
      if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
      return when {
        value < minimumValue -> minimumValue
        value > maximumValue -> maximumValue
        else -> value
      }
    }

    @JvmStatic
    fun coerceInFloat(value: Float, minimumValue: Float, maximumValue: Float): Float {
      if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
      return when {
        value < minimumValue -> minimumValue
        value > maximumValue -> maximumValue
        else -> value
      }
    }

    @JvmStatic
    fun coerceInInt(value: Int, range: IntRange): Int {
      val end = range.last
      val start = range.first
      if ((range as Any) is ClosedFloatingPointRange<*>) {
        fail()
        throw NullPointerException()
      }
      // Emptiness comes from the range itself, so 5..1 throws, while 3..3 pins every value to 3.
      if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
      return when {
        value < start -> start
        value > end -> end
        else -> value
      }
    }

    @JvmStatic
    fun coerceInLong(value: Long, minimumValue: Long, maximumValue: Long): Long {
      if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
      return when {
        value < minimumValue -> minimumValue
        value > maximumValue -> maximumValue
        else -> value
      }
    }

    @JvmStatic
    fun coerceInLong(value: Long, range: LongRange): Long {
      val end = range.last
      val start = range.first
      if ((range as Any) is ClosedFloatingPointRange<*>) {
        fail()
        throw NullPointerException()
      }
      // Same rule as the IntRange overload: an empty range such as 5L..1L throws.
      if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
      return when {
        value < start -> start
        value > end -> end
        else -> value
      }
    }

    @JvmStatic
    fun coerceInComparable(value: Int?, minimumValue: Int?, maximumValue: Int?): Comparable<*>? {
      if (minimumValue != null && maximumValue != null) {
        if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
        return when {
          value!! < minimumValue -> minimumValue
          value > maximumValue -> maximumValue
          else -> value
        }
      }
      if (minimumValue != null && value!! < minimumValue) return minimumValue
      if (maximumValue != null && value!! > maximumValue) return maximumValue
      return value
    }

    @JvmStatic
    fun withStep(step: Int, range: IntRange): IntProgression {
      // The step's sign follows the range's direction, and fromClosedRange trims the last element
      // to one the step reaches. For example, withStep(2, 0..9) gives 0, 2, 4, 6, 8. A zero or
      // negative step throws.
      val positive = step > 0
      if (!positive) throw IllegalArgumentException("Step must be positive, was: $step.")
      val first = range.first
      val last = range.last
      val signedStep = if (range.step > 0) step else -step
      return IntProgression.fromClosedRange(first, last, signedStep)
    }

    /**
     * Int.MIN_VALUE is the only value that passes the test. Returning EMPTY there keeps
     * endExclusive - 1 from wrapping to Int.MAX_VALUE. until(0, 3) gives 0..2.
     */
    @JvmStatic
    fun until(start: Int, endExclusive: Int): IntRange =
      if (endExclusive <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(start, endExclusive - 1)

    /**
     * Always throws NullPointerException, so no Comparable is ever returned.
     */
    @JvmStatic
    fun fail(): Comparable<*> = throw NullPointerException()
  }
}
