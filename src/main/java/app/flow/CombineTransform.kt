package app.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Apply a suspending transform to the latest pair of combined values and emit the result.
 */
internal suspend inline fun <T1, T2, R> combineTransform(
    collector: FlowCollector<R>,
    values: Array<Any?>,
    crossinline transform: suspend (t1: T1, t2: T2) -> R
) {
    // Needs at least two entries. The casts are unchecked, so a wrong element type fails later,
    // where the value is used.
    @Suppress("UNCHECKED_CAST")
    val t1 = values[0] as T1
    @Suppress("UNCHECKED_CAST")
    val t2 = values[1] as T2
    collector.emit(transform(t1, t2))
}
