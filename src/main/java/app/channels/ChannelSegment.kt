package app.channels

import coroutines.Waiter
import segments.Segment
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

/**
 * One segment of the cell list of a [BufferedChannel]; every cell holds an element and a state.
 */
internal class ChannelSegment<E>(
        id: Long, prev: ChannelSegment<E>?,
        @JvmField val channel: BufferedChannel<E>?,
        pointers: Int
) : Segment<ChannelSegment<E>>(id, prev, pointers) {
    // The data is oganized in pairs: [Element, State].
    // ```
    // +-------+-------+-------+-------+---
    // |  El1  |  St1  |  El2  |  St2  | ...
    // +-------+-------+-------+-------+---
    // ```
    @JvmField
    val data: AtomicReferenceArray<Any?> = AtomicReferenceArray<Any?>(SEGMENT_SIZE * 2)
    override val maxSlots: Int get() = SEGMENT_SIZE

    /** Compares and sets the state of the cell at [index], retrying while it still holds [expected]. */
    fun casState(expected: Any?, index: Int, value: Any?): Boolean {
        // Cell i keeps its element at slot 2i and its state at slot 2i + 1.
        val slot = index * 2 + 1
        // Retries only while the state still holds expected by reference, and returns false once
        // another thread has replaced it.
        do {
            if (data.compareAndSet(slot, expected, value)) {
                return true
            }
        } while (data.get(slot) === expected)
        return false
    }

    fun getState(index: Int): Any? = data.get(index * 2 + 1)

    fun lazySetElement(index: Int, value: Any?) = data.lazySet(index * 2, value)

    fun setState(index: Int, value: Any?) { data.set(index * 2 + 1, value) }

    /**
     * Handles cancellation of the waiter in the cell [index]; indices from [SEGMENT_SIZE] on
     * denote sender cells.
     */
    override fun processSlot(index: Int, context: CoroutineContext) {
        // Index SEGMENT_SIZE + 3, for example, refers to sender cell 3.
        var i = index
        val isSender = i >= SEGMENT_SIZE
        if (isSender) i -= SEGMENT_SIZE
        data.get(i * 2)
        while (true) {
            val state = getState(i)
            when {
                // A waiter is still parked in the cell: finish it, drop the element, and report
                // it.
                state is Waiter || state is Select<*> -> {
                    if (!casState(state, i, if (isSender) DONE_SEND else DONE_RECEIVE)) {
                        // Another thread changed the state first, so read it again.
                        continue
                    }
                    lazySetElement(i, null)
                    // A cell counts as a receiver cell when the index came in below SEGMENT_SIZE.
                    onSlotProcessed(i, !isSender)
                    if (isSender) channel!!
                }
                // The cell is already complete; only the element reference is dropped.
                state === DONE_SEND || state === DONE_RECEIVE -> {
                    lazySetElement(i, null)
                    if (isSender) channel!!
                }
                // The loop keeps re-reading until the state leaves the interrupted states.
                state === INTERRUPTED_SEND || state === INTERRUPTED_RECEIVE -> {
                    continue
                }
                // These states need no cleanup.
                state === POISONED || state === BROKEN || state === CHANNEL_CLOSED -> {
                }
                else -> error("unexpected state: $state")
            }
            return
        }
    }

    /** Notifies the channel about a cancelled receiver cell, then marks the slot as cleaned. */
    fun onSlotProcessed(index: Int, receiver: Boolean) {
        // Only receiver cells notify the channel, with the global cell number: segment 2, cell 5
        // gives 2 * SEGMENT_SIZE + 5.
        if (receiver) {
            val segmentSize = SEGMENT_SIZE.toLong()
            channel!!.onReceiverCancelled(id * segmentSize + index)
        }
        // Runs for sender and receiver cells alike.
        onSlotCleaned()
    }
}
