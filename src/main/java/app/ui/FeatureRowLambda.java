/*
 * Redraws one feature row, a label plus a boolean, through ProfileScreenKt.featureRow.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeatureRowLambda implements Function2 {
    public final String label;
    public final boolean included;
    /**
     * Unlike most wrappers here, the caller's flags are kept and reused on every invoke.
     */
    public final int changedFlags;

    public FeatureRowLambda(String label, boolean included, int changedFlags) {
        this.label = label;
        this.included = included;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The OR with 1 forces bit 0 on while keeping the stored bits; for example, stored flags
        // of 6 become 7 before updateChangedFlags.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // featureRow takes the label and the boolean first, then the composer and the flags.
        ProfileScreenKt.featureRow(this.label, this.included, $composer, $changed);
        return Unit.INSTANCE;
    }
}
