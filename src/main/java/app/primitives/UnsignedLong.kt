package app.primitives

/** A 64-bit value that is compared and printed as an unsigned number. */
class UnsignedLong(@JvmField val value: Long) : Comparable<UnsignedLong> {
    /**
     * Flipping the sign bit maps unsigned order onto signed order, so -1 (all bits set) sorts
     * above every non-negative value.
     */
    override fun compareTo(other: UnsignedLong): Int =
        (value xor Long.MIN_VALUE).compareTo(other.value xor Long.MIN_VALUE)

    override fun equals(other: Any?): Boolean = other is UnsignedLong && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String {
        if (value >= 0L) {
            return value.toString(10)
        }
        // Unsigned division by 10: halve first so the dividend fits a signed long, then correct the remainder.
        val divisor = 10L
        var quotient = ((value ushr 1) / divisor) shl 1
        var remainder = value - quotient * divisor
        // The estimate is at most one short: for -1 the remainder comes out 15, so it becomes 5
        // and the quotient 1844674407370955161.
        if (remainder >= divisor) {
            remainder -= divisor
            quotient += 1L
        }
        return quotient.toString(10) + remainder.toString(10)
    }
}
