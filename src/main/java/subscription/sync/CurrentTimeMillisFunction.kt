/*
 * Supplies System.currentTimeMillis as a () -> Long function value.
 */
package subscription.sync

internal object CurrentTimeMillisFunction : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
