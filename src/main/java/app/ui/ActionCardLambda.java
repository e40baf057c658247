/*
 * Captures the arguments of an ActionCard call, so Compose can invoke it later with a composer and
 * change flags and redraw the card with those same arguments.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays ActionCard with the message first, the skip label last and both handlers between, matching
 * ActionCard's parameter order.
 */
public final class ActionCardLambda implements Function2 {
    public final String message;
    public final Function0 onRetry;
    public final Function0 onSkip;
    public final String skipLabel;

    /**
     * The changedFlags argument is accepted but not stored.
     */
    public ActionCardLambda(String message, Function0 onRetry, Function0 onSkip, String skipLabel, int changedFlags) {
        this.message = message;
        this.onRetry = onRetry;
        this.onSkip = onSkip;
        this.skipLabel = skipLabel;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags passed to invoke are read and dropped. Whatever arrives, ActionCard receives
        // updateChangedFlags(1).
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        SplashScreenKt.ActionCard(this.message, this.onRetry, this.onSkip, this.skipLabel, $composer, $changed);
        return Unit.INSTANCE;
    }
}
