/*
 * Stores an install timestamp in preferences only when none is stored yet, so repeated runs keep
 * the first value written. The constructor captures the time in $now, and create copies it into a
 * new instance together with the MutablePreferences. invokeSuspend then does the check-and-set in
 * one pass without suspending.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "net.norlatro.tunnels.data.support.SupportPreferences$ensureInstallTimestampSeeded$2", f = "SupportPreferences.kt", l = {}, m = "invokeSuspend")
public final class SeedInstallTimestampAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    // Timestamp supplied by the caller; every instance made by create carries the same $now
    // forward.
    public final long $now;

    public SeedInstallTimestampAction(long now, Continuation continuation) {
        super(2, continuation);
        this.$now = now;
    }

    @Override
    public final Continuation create(Object preferences, Continuation continuation) {
        // Passing this.$now keeps the captured time when a fresh instance is bound to a new
        // preferences object.
        SeedInstallTimestampAction seedInstallTimestampAction = new SeedInstallTimestampAction(this.$now, continuation);
        seedInstallTimestampAction.L$0 = preferences;
        return seedInstallTimestampAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        return ((SeedInstallTimestampAction) create((MutablePreferences) preferences, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.L$0;
        Preferences.Key preferenceKey = SupportPreferences.PreferenceKeys.INSTANCE.getInstallTimestampKey();
        // A key that is already present keeps its value: with 1000 stored and $now at 2000, the
        // stored 1000 stays.
        if (mutablePreferences.get(preferenceKey) == null) {
            mutablePreferences.set(preferenceKey, new Long(this.$now));
        }
        return Unit.INSTANCE;
    }
}
