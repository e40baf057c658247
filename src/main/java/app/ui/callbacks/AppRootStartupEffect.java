/*
 * Coroutine body that runs app startup. invoke builds a fresh instance through create, carrying
 * over the captured Context, and runs invokeSuspend right away. invokeSuspend passes that Context
 * to AppStartup.init and returns Unit without ever suspending.
 */
package app.ui.callbacks;

import android.content.Context;

import app.client.SdkHandle;
import app.coroutines.DebugMetadata;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.primitives.ResultKt;
import app.primitives.Unit;
import app.scope.CoroutineScope;
import app.startup.AppStartup;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "net.norlatro.tunnels.MainActivityKt$AppRoot$4", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class AppRootStartupEffect extends SuspendLambda implements Function2 {
    // Context handed to AppStartup.init; create copies it into each new instance.
    public final Context context;

    public AppRootStartupEffect(Context context, Continuation<? super AppRootStartupEffect> continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.context = context;
    }

    @Override // app.coroutines.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AppRootStartupEffect(this.context, (Continuation) continuation);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        AppRootStartupEffect appRootStartupEffect = (AppRootStartupEffect) (Object) create((CoroutineScope) obj, (Continuation) obj2);
        return appRootStartupEffect.invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.coroutines.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure, so init is not reached in that
        // case.
        ResultKt.throwOnFailure(obj);
        SdkHandle handle = AppStartup.handle;
        AppStartup.init(this.context);
        return Unit.INSTANCE;
    }
}
