/*
 * Runs a stored OnDisconnectLambda when invoked and returns Unit, so it can be passed wherever a
 * Function0 is expected.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeActionLambda implements Function0 {
    public final OnDisconnectLambda action;

    public InvokeActionLambda(OnDisconnectLambda action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
