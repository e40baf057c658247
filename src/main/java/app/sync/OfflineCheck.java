package app.sync;

import kotlinx.coroutines.JobKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "net.norlatro.tunnels.sync.ExecutionPipeline$execute$5", f = "ExecutionPipeline.kt", l = {}, m = "invokeSuspend")
public final class OfflineCheck extends SuspendLambda implements Function1<Object, Object> {
    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OfflineCheck(1, continuation);
    }

    @Override
    public final Object invoke(Object value) {
        // Every invoke builds a fresh instance, so no state carries over between calls.
        return ((OfflineCheck) (Object) create((Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in is rethrown before the check runs.
        ResultKt.throwOnFailure(value);
        return !JobKt.isActive(getContext());
    }

    public OfflineCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
