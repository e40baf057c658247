/*
 * Redraws PlaceholderContent's Placeholder for the stored modifier when invoked with a composer,
 * using flags from updateChangedFlags(1).
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaceholderLambda implements Function2 {
    public final Modifier modifier;

    public PlaceholderLambda(Modifier modifier, int changedFlags) {
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // Placeholder takes the composer and the flags twice, so both pairs are given the same
        // values.
        PlaceholderContent.INSTANCE.Placeholder(this.modifier, $composer, $changed, $composer, $changed);
        return Unit.INSTANCE;
    }
}
