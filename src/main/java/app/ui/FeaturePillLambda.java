/*
 * Keeps a modifier and a text so that ProfileScreenKt.featurePill can be redrawn with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeaturePillLambda implements Function2 {
    public final Modifier modifier;
    public final String text;

    public FeaturePillLambda(Modifier modifier, String text, int changedFlags) {
        this.modifier = modifier;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // Uses 49 instead of the 1 that the other wrappers here use; 49 is 1 + 16 + 32, so bit 0
        // is set here too.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        ProfileScreenKt.featurePill(this.modifier, this.text, $composer, $changed);
        return Unit.INSTANCE;
    }
}
