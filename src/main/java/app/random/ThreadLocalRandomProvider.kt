/*
 * Supplies randomness from the calling thread's ThreadLocalRandom: either the generator itself or
 * a long in [origin, bound).
 */
package app.random

import ac.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : a_2() {
    override fun f(): Random {
        return ThreadLocalRandom.current()
    }

    override fun e(origin: Long, bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(origin, bound)
    }
}
