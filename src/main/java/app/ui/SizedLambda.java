package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedLambda implements Function2 {
    public final float width;
    public final float height;

    public SizedLambda(float width, float height, int changedFlags) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // This is the same 49 as the pill (1 + 16 + 32). Width and height go through unchanged.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        AppRoutingUiKt.drawOrbitAnimation(this.width, this.height, $composer, $changed);
        return Unit.INSTANCE;
    }
}
