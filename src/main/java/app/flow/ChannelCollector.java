/*
 * Adapts a send channel into a flow collector, so each emitted value is forwarded into the channel
 * and emit suspends while send does.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.channels.SendChannel;

import kotlin.coroutines.Continuation;

public final class ChannelCollector<T> implements FlowCollector<T> {
    public final SendChannel<T> channel;

    public ChannelCollector(SendChannel<T> channel) {
        this.channel = channel;
    }

    @Override
    public final Object emit(T value, Continuation<? super Unit> continuation) {
        Object result = channel.send(value, continuation);
        // The suspension marker passes up so the caller suspends too; any finished send completes
        // emit with Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
