/*
 * Stores the visibility, colour and animation flag of a dot loader and redraws it through
 * HomeScreenKt.dotLoader when invoked with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DotLoaderLambda implements Function2 {
    public final boolean visible;
    /**
     * Kept as a long and forwarded unchanged; this class does no conversion.
     */
    public final long color;
    public final boolean animated;

    public DotLoaderLambda(boolean visible, long color, boolean animated, int changedFlags) {
        this.visible = visible;
        this.color = color;
        this.animated = animated;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // Bit 0 is set through updateChangedFlags(1) on every call.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        HomeScreenKt.dotLoader(this.visible, this.color, this.animated, $composer, $changed);
        return Unit.INSTANCE;
    }
}
