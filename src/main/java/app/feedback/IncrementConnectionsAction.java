/*
 * Increments the successful-connections counter inside a preferences edit. create binds the
 * MutablePreferences argument to a fresh instance, and invoke runs that instance once.
 * invokeSuspend reads the stored Integer, treats a missing value as 0 and writes back one more.
 * Nothing in the block suspends, so a single pass of invokeSuspend finishes the edit and returns
 * Unit.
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

@DebugMetadata(c = "net.norlatro.tunnels.data.support.SupportPreferences$incrementSuccessfulConnections$2", f = "SupportPreferences.kt", l = {}, m = "invokeSuspend")
public final class IncrementConnectionsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public IncrementConnectionsAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object preferences, Continuation continuation) {
        // Arity 2 matches Function2, and each call gets its own instance, so the L$0 of one edit
        // is never seen by another.
        IncrementConnectionsAction incrementConnectionsAction = new IncrementConnectionsAction(2, continuation);
        incrementConnectionsAction.L$0 = preferences;
        return incrementConnectionsAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        return ((IncrementConnectionsAction) create((MutablePreferences) preferences, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure carried in the resumed result is rethrown before any preference is read or
        // written.
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.L$0;
        Preferences.Key preferenceKey = SupportPreferences.PreferenceKeys.INSTANCE.getSuccessfulConnectionsKey();
        Integer count = (Integer) mutablePreferences.get(preferenceKey);
        // A missing key counts as 0, so the first call stores 1 and a stored 4 becomes 5.
        mutablePreferences.set(preferenceKey, new Integer((count != null ? count.intValue() : 0) + 1));
        return Unit.INSTANCE;
    }
}
