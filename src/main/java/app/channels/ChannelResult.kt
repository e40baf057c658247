package app.channels

/**
 * Result of a channel operation: either the delivered value or a [Failed] marker,
 * of which [Closed] means the channel has been closed.
 */
public class ChannelResult<out T>(
    /** The delivered element, or a [Failed] instance. */
    @JvmField public val value: Any?,
) {
    /**
     * Two results are equal exactly when their payloads are equal.
     */
    override fun equals(other: Any?): Boolean = other is ChannelResult<*> && value == other.value

    /**
     * A null payload hashes to 0.
     */
    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String =
        when (value) {
            is Closed -> value.toString()
            else -> "Value($value)"
        }

    /**
     * Indicates that the operation did not deliver a value.
     */
    public open class Failed {
        override fun toString(): String = "Failed"
    }

    /**
     * Indicates the channel is closed, optionally with the [cause] of closing.
     */
    public class Closed(
        @JvmField public val cause: Throwable?
    ) : Failed() {
        /**
         * Two closings with no cause compare equal.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause

        override fun hashCode(): Int = cause.hashCode()

        override fun toString(): String = "Closed($cause)"
    }

    /**
     * Failed does not override equals, so plain failures compare equal only to the same instance,
     * such as this one.
     */
    public companion object {
        /** Shared [Failed] instance. */
        @JvmField
        public val failed: Failed = Failed()
    }
}
