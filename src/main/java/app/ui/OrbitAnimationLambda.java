package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OrbitAnimationLambda implements Function2 {
    public final float progress;
    public final float size;

    public OrbitAnimationLambda(float progress, float size, int changedFlags) {
        this.progress = progress;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // This is the same 49 as the pill (1 + 16 + 32). Progress and size go through unchanged.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        AppRoutingUiKt.drawOrbitAnimation(this.progress, this.size, $composer, $changed);
        return Unit.INSTANCE;
    }
}
