/*
 * Suspends for delayMs with coroutine delay, so the wait is cancellable.
 */
package subscription.sync

import kotlinx.coroutines.delay

internal suspend fun reconcileDelay(delayMs: Long) {
    delay(delayMs)
}
