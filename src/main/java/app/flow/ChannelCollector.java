package app.flow;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class ChannelCollector<T> implements FlowCollector<T> {
    public final jc.v_2<T> channel;

    public ChannelCollector(jc.s_2 channel) {
        this.channel = channel;
    }

    @Override
    public final Object emit(T value, Continuation<? super Unit> continuation) {
        Object result = channel.j(value, continuation);
        // The suspended marker from the channel must propagate unchanged. Any other outcome
        // becomes Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
