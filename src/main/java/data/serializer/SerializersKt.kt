package data.serializer

import rc.b_2
import vc.d_2
import vc.g0_2
import vc.r0_2

/**
 * Returns a new [d_2] instance for the given [elementSerializer].
 */
fun <T> listSerializer(elementSerializer: b_2<T>): d_2<T> {
    return d_2(elementSerializer)
}

/**
 * Returns a new [g0_2] instance for the given [keySerializer] and [valueSerializer].
 */
fun <K, V> mapSerializer(keySerializer: b_2<K>, valueSerializer: b_2<V>): g0_2<K, V> {
    return g0_2(keySerializer, valueSerializer)
}

/**
 * Returns this serializer if its descriptor already reports it as nullable,
 * otherwise wraps it in a new [r0_2] instance.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> b_2<T>.nullableSerializer(): b_2<T> {
    // Returns the receiver unchanged when descriptor.c() is true; otherwise the wrapper is cast
    // back to b_2<T> unchecked.
    return if (this.descriptor.c()) this else r0_2(this) as b_2<T>
}
