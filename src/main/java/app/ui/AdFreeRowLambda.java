/*
 * Calls adFreeRow again with its captured enabled flag when Compose invokes it with a composer and
 * change flags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdFreeRowLambda implements Function2 {
    public final boolean enabled;
    public final int changedFlags;

    public AdFreeRowLambda(boolean enabled, int changedFlags) {
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The stored flags keep their bits and the low bit is forced on, so 4 becomes 5.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The flags passed to invoke are ignored; only the flags stored at construction reach
        // adFreeRow.
        ProfileScreenKt.adFreeRow(this.enabled, $composer, $changed);
        return Unit.INSTANCE;
    }
}
