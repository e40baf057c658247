/*
 * Wraps an upstream Flow and decides at collect time, by kind, how to pass values on. Kind 0
 * collects through a ReviewDismissedCollector around the downstream collector, and any other kind
 * hands the downstream collector straight to the upstream. In both cases the suspension marker is
 * passed back unchanged and any other completion becomes Unit.
 */
package app.feedback;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MappedFlow implements Flow {
    /**
     * 0 wraps the collector in ReviewDismissedCollector; any other value passes the upstream values through.
     */
    public final int kind;
    /**
     * The upstream flow that collect subscribes to on every call.
     */
    public final Flow source;

    public MappedFlow(Flow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object collect = this.source.collect(new ReviewDismissedCollector<>(flowCollector), continuation);
                // COROUTINE_SUSPENDED has to be passed back so the caller suspends; any other
                // value means collection has finished.
                if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect;
            default:
                Object collect2 = this.source.collect(flowCollector, continuation);
                if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collect2;
        }
    }
}
