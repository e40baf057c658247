/*
 * Coroutine body that asks for the notification permission if it is needed. invoke builds a fresh
 * instance through create, carrying over the Context and the permission launcher, and runs
 * invokeSuspend at once. That method checks the platform level and the current grant, then may
 * launch the request. It returns Unit without suspending.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import androidx.activity.result.ActivityResultLauncher;

@DebugMetadata(c = "net.norlatro.tunnels.MainActivityKt$AppRoot$5", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class NotificationPermissionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    // Launcher that shows the system permission request; its result is handled wherever it was
    // registered.
    public final ActivityResultLauncher<String> launcher;

    public NotificationPermissionEffect(Context context, ActivityResultLauncher<String> launcher, Continuation<? super NotificationPermissionEffect> continuation) {
        super(2, (Continuation) continuation);
        this.context = context;
        this.launcher = launcher;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets its own instance with the same captured Context and launcher.
        return (Continuation<Unit>) (Continuation) new NotificationPermissionEffect(this.context, this.launcher, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        NotificationPermissionEffect notificationPermissionEffect = (NotificationPermissionEffect) (Object) create((CoroutineScope) obj, (Continuation) obj2);
        return notificationPermissionEffect.invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so no permission check or request
        // happens then.
        ResultKt.throwOnFailure(obj);
        // POST_NOTIFICATIONS is a runtime permission only from API level 33, so older releases
        // launch nothing. Any check result other than PERMISSION_GRANTED triggers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // launch only starts the request, so this method returns before the user answers.
            this.launcher.launch("android.permission.POST_NOTIFICATIONS");
        }
        return Unit.INSTANCE;
    }
}
