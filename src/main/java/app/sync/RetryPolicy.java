/*
 * Immutable retry settings, a maximum attempt count and a delay in milliseconds, checked in the
 * constructor and compared by value.
 */
package app.sync;

public final class RetryPolicy {
    public final int maxAttempts;
    public final long delayMs;

    public RetryPolicy(int maxAttempts, long delayMs) {
        this.maxAttempts = maxAttempts;
        this.delayMs = delayMs;
        // The fields are assigned before the checks, but a bad value still throws, so no instance
        // with maxAttempts below 1 or a negative delay is returned.
        if (maxAttempts < 1) {
            throw new IllegalArgumentException("maxAttempts must be at least 1");
        }
        if (delayMs < 0L) {
            throw new IllegalArgumentException("delayMs must not be negative");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RetryPolicy) {
                RetryPolicy other = (RetryPolicy) o;
                if (maxAttempts == other.maxAttempts && delayMs == other.delayMs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: maxAttempts 3 and delayMs 500 give 3*31 + 500 = 593.
        int hash = Integer.hashCode(maxAttempts) * 31;
        return Long.hashCode(delayMs) + hash;
    }

    @Override
    public final String toString() {
        return "RetryPolicy(maxAttempts=" + maxAttempts + ", delayMs=" + delayMs + ")";
    }
}
