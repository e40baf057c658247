package app.channels

import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Suspends until this producer's channel is closed and then invokes [block]; [block] also runs
 * when the wait ends with an exception. Must be called from the producer's own coroutine.
 */
suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // Fails with IllegalStateException when the caller's Job is not this producer.
    check(coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    // The finally block runs block both on close and when the wait is cancelled.
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        block()
    }
}
