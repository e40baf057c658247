/*
 * Holds one atomically swapped state for a resumable cell. resumeState adds values, and d, also
 * reached through invoke, cancels the cell. Both retry compare-and-set on the shared stateUpdater,
 * so losing a race only rereads the state. A value goes in only from the registration state, where
 * it becomes a one-element list, or onto an existing list. Completed, cancelled and Cancelled
 * states are reported without being changed. tryResume is true only when the value went in.
 */
package app.state

import hc.i_2
import hc.j_2
import hc.s2_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import mc.y_2

class ResumeCell<R>() : i_2(), ResumeTarget, s2_2 {
    @Volatile
    private var state: Any? = null

    override fun b(y: y_2<*>, i: Int) {
    }

    override fun tryResume(value: Any?, result: Any?): Boolean {
        return resumeState(value) == 1
    }

    /**
     * Moves any state except the completed marker to the cancelled marker; cause is not used.
     */
    override fun d(cause: Throwable?) {
        do {
            val objLocal = this.state
            if (objLocal == SyncStates.COMPLETED_STATE) {
                return
            }
        } while (!ResumeCell.stateUpdater.compareAndSet(this, objLocal, SyncStates.CANCELLED_STATE))
    }

    override fun invoke(cause: Throwable?) {
        d(cause)
    }

    // 1: value registered, 2: cancelled, 3: already completed
    fun resumeState(value: Any?): Int {
        while (true) {
            val objLocal = this.state
            // While the state is a j_2, the loop rereads without returning until that state is
            // replaced.
            if (objLocal is j_2<*>) {
                continue
            }
            if (objLocal == SyncStates.COMPLETED_STATE) {
                return 3
            }
            if (objLocal is ResumeCell<*>.Cancelled) {
                return 3
            }
            if (objLocal == SyncStates.CANCELLED_STATE) {
                return 2
            }
            if (objLocal == SyncStates.REG_STATE) {
                if (ResumeCell.stateUpdater.compareAndSet(this, objLocal, listOf(value))) {
                    return 1
                }
                continue
            }
            if (objLocal !is List<*>) {
                throw IllegalStateException("Unexpected state: $objLocal")
            }
            // Builds a new list with value at the end, for example [a] becomes [a, b]. A
            // concurrent append makes this swap fail, so the loop retries.
            @Suppress("UNCHECKED_CAST")
            val b2 = ResumeCell.stateUpdater.compareAndSet(
                this,
                objLocal,
                (objLocal as Collection<Any?>) + value
            )
            if (b2) {
                return 1
            }
        }
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<ResumeCell<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                ResumeCell::class.java,
                Any::class.java,
                "state"
            )
    }

    inner class Cancelled() {
    }
}
