package app.feedback;

import app.flow.FlowCollector;
import app.flow.FlowSource;

import app.primitives.Unit;

import kotlin.coroutines.Continuation;

import mapping.FlowMapper;

import app.intrinsics.CoroutineSingletons;

public final class MappedFlow implements FlowSource {
    /**
     * 0 wraps the collector in BoolPrefCollectorE, and any other value wraps it in FlowMapper.
     */
    public final int kind;
    public final FlowSource source;

    public MappedFlow(FlowSource flowSource, int i) {
        this.kind = i;
        this.source = flowSource;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object collect = this.source.collect(new BoolPrefCollectorE<>(flowCollector), continuation);
                // A finished collection returns Unit. Only the suspension marker passes through,
                // so callers can tell suspended from done.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect;
            default:
                Object collect2 = this.source.collect(new FlowMapper<>(flowCollector), continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect2;
        }
    }
}
