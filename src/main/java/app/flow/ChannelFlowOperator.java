/*
 * Flow operator that pairs an upstream flow with a context, a buffer capacity and an overflow
 * strategy. The create method builds a copy with new buffering settings around the same upstream.
 * The collectTo method collects the upstream directly into the given collector.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class ChannelFlowOperator<T> extends AbstractChannelFlowOperator<T, T> {
    @Override
    public final ChannelFlow<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowOperator<>(capacity, onBufferOverflow, flow, context);
    }

    @Override
    public final Flow<T> upstream() {
        return flow;
    }

    @Override
    public final Object collectTo(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        Object result = flow.collect(collector, continuation);
        // A suspended collect returns the marker unchanged; a finished one completes with Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public ChannelFlowOperator(int capacity, BufferOverflow onBufferOverflow, Flow flow, CoroutineContext context) {
        super(capacity, onBufferOverflow, flow, context);
    }
}
