/*
 * Flow that can be fused with a new context, buffer capacity and overflow strategy; Defaults.fuse
 * fills in defaults for omitted arguments by bitmask.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface FlowOperator<T> extends Flow<T> {
    Flow<T> fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    final class Defaults {
        // Each set bit in mask replaces the matching argument with its default value.
        public static Flow fuse(FlowOperator op, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask) {
            // Example: mask 6 keeps the given context but uses capacity -3 and SUSPEND overflow.
            return op.fuse((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? -3 : capacity, (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
        }
    }
}
