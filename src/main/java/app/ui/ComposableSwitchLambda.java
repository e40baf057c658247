/*
 * Serves two composables through one class: kind 0 renders ProfileScreenKt.premiumActiveCard, and
 * any other kind, such as 1 or -1, renders SupportSectionKt.DragHandle.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.support.SupportSectionKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSwitchLambda implements Function2 {
    public final int kind;

    /**
     * The argument order is flags first, then kind.
     */
    public ComposableSwitchLambda(int changedFlags, int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int $changed;
        // Both branches pass flags from updateChangedFlags(1) and return Unit; only the composable
        // they call differs.
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) composerObj;
                ((Number) changedObj).intValue();
                $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ProfileScreenKt.premiumActiveCard($composer, $changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) composerObj;
                ((Number) changedObj).intValue();
                $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SupportSectionKt.DragHandle($composer, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
