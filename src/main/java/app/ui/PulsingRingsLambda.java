/*
 * Redraws HomeScreenKt.pulsingRings in the stored colour each time it is invoked with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PulsingRingsLambda implements Function2 {
    public final long color;

    public PulsingRingsLambda(int changedFlags, long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags are built from the constant 1 on every call, whatever changedObj held.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        HomeScreenKt.pulsingRings(this.color, $composer, $changed);
        return Unit.INSTANCE;
    }
}
