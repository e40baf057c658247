/*
 * Replays ProfileScreenKt.statusPill with a captured text and active state whenever it is invoked
 * with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StatusPillLambda implements Function2 {
    public final String text;
    public final boolean active;

    /**
     * The changedFlags argument is not stored; invoke always uses the fixed value 49 instead.
     */
    public StatusPillLambda(String text, boolean active, int changedFlags) {
        this.text = text;
        this.active = active;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The second argument is unboxed only to be discarded.
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        // statusPill takes the text and the boolean first, then the composer and the flags. 49 is
        // 1 + 16 + 32.
        ProfileScreenKt.statusPill(this.text, this.active, $composer, $changed);
        return Unit.INSTANCE;
    }
}
