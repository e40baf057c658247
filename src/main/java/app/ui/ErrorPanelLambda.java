/*
 * Lets the Compose runtime redraw the loading skeleton card on its own by invoking this object
 * with a composer. Every invocation sends the same stored modifier to LoadingSkeletonCard.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays LoadingSkeletonCardKt.LoadingSkeletonCard with the captured modifier, passed on exactly as given.
 */
public final class ErrorPanelLambda implements Function2 {
    public final Modifier modifier;

    public ErrorPanelLambda(Modifier modifier, int changedFlags) {
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // Only the lowest bit is set, which is the Compose marker that makes the call run instead
        // of skipping. The Int the caller passed has no effect on it.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        LoadingSkeletonCardKt.LoadingSkeletonCard(this.modifier, $composer, $changed, 0);
        return Unit.INSTANCE;
    }
}
