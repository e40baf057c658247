/*
 * Chooses between two callbacks at click time, based on a flag fixed at construction.
 */
package app.ui;

import app.actions.Callback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalActionLambda implements Function0 {
    public final boolean enabled;
    public final Function0 onAction;
    public final Callback fallback;

    public ConditionalActionLambda(boolean enabled, Function0 onAction, Callback fallback) {
        this.enabled = enabled;
        this.onAction = onAction;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        // When enabled is true only onAction runs, and when it is false only fallback runs, so
        // exactly one of them fires per call.
        if (this.enabled) {
            this.onAction.invoke();
        } else {
            this.fallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
