/*
 * Adapts any Function0 into one that runs it, discards its result and always returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionWrapperLambda implements Function0 {
    public final Function0 action;

    public ActionWrapperLambda(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
