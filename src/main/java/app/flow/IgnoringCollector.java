/*
 * Shared flow collector that discards every emitted value and completes at once with Unit, so emit
 * never suspends.
 */
package app.flow;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class IgnoringCollector implements FlowCollector<Object> {
    public static final IgnoringCollector INSTANCE = new IgnoringCollector();

    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
