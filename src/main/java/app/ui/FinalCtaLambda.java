/*
 * A stateless wrapper that redraws ProfileScreenKt.finalCta with the given composer, passing flags
 * from updateChangedFlags(1) on every call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FinalCtaLambda implements Function2 {
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        ProfileScreenKt.finalCta($composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
