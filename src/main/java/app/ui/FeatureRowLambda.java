package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeatureRowLambda implements Function2 {
    public final String label;
    public final boolean included;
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
        int $changed = c8.o_2.b(this.changedFlags | 1);
        // featureRow takes the flags first and the boolean last. Keep this order when editing.
        ProfileScreenKt.featureRow($changed, this.label, $composer, this.included);
        return Unit.INSTANCE;
    }
}
