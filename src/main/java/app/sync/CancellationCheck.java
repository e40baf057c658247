/*
 * Reports whether the calling coroutine has been cancelled: it returns true once that coroutine's
 * job is no longer active. SyncEngine passes it to the pipeline as isCancelled, which asks it
 * before each stale resource.
 */
package app.sync;

import kotlinx.coroutines.JobKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "net.norlatro.tunnels.sync.ExecutionPipeline$execute$5", f = "ExecutionPipeline.kt", l = {}, m = "invokeSuspend")
public final class CancellationCheck extends SuspendLambda implements Function1<Object, Object> {
    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CancellationCheck(1, continuation);
    }

    @Override
    public final Object invoke(Object value) {
        // Every invoke builds a fresh instance, so no state carries over between calls.
        return ((CancellationCheck) (Object) create((Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failure passed in is rethrown before the check runs.
        ResultKt.throwOnFailure(value);
        // isActive reads the Job from the caller's context; a context with no Job counts as
        // active, so the result is then false.
        return !JobKt.isActive(getContext());
    }

    public CancellationCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
