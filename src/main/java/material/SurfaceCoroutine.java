/*
 * Suspend lambda of arity two whose body only passes its incoming result to ResultKt.b and returns
 * Unit, so running it completes without suspending. create builds a fresh instance bound to the
 * given continuation. invoke creates one and runs its body with Unit.
 */
package material;

import app.coroutines.DebugMetadata;

import app.coroutines.SuspendLambda;

import app.primitives.Unit;

import app.primitives.ResultKt;

import kotlin.coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import functions.Function2;

@DebugMetadata(c = "androidx.compose.material3.SurfaceKt$Surface$1$3", f = "Surface.kt", l = {}, m = "invokeSuspend")
public final class SurfaceCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is ignored; the arity of 2 matches Function2.
        return (Continuation<Unit>) (Continuation) new SurfaceCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to t1.d0_2, so an argument of any other type throws
        // ClassCastException.
        return ((SurfaceCoroutine) (Object) create((t1.d0_2) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object receiver$0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(receiver$0);
        return Unit.a;
    }

    public SurfaceCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
