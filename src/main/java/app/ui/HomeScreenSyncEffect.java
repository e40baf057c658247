/*
 * Logs a recomposition of the home screen as a coroutine body: the effect carries the no-ads
 * button flag and the premium flag and writes both to TunnelLog once per run. create copies those
 * two values into a fresh instance for each start, invoke builds that instance and runs
 * invokeSuspend with Unit, and invokeSuspend finishes in a single step with no suspension point.
 */
package app.ui;

import vpn.viewmodel.TunnelLog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "net.norlatro.tunnels.ui.screens.HomeScreenKt$HomeScreen$8$1", f = "HomeScreen.kt", l = {}, m = "invokeSuspend")
public final class HomeScreenSyncEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean shouldShowNoAdsButton;
    public final boolean isPremium;

    public HomeScreenSyncEffect(boolean shouldShowNoAdsButton, boolean isPremium, Continuation<? super HomeScreenSyncEffect> continuation) {
        // The arity of 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.shouldShowNoAdsButton = shouldShowNoAdsButton;
        this.isPremium = isPremium;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new HomeScreenSyncEffect(this.shouldShowNoAdsButton, this.isPremium, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HomeScreenSyncEffect) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result holds a failure, before anything is logged.
        ResultKt.throwOnFailure(result);
        TunnelLog.instance.log("[Sync] HomeScreen recomposed with new data — shouldShowNoAdsButton=" + this.shouldShowNoAdsButton + " isPremium=" + this.isPremium);
        return Unit.INSTANCE;
    }
}
