/*
 * Lets the Compose runtime replay a delayed block on its own. The delay, duration and content
 * stored at construction are passed, with the composer the runtime supplies, to
 * SplashScreenKt.DelayedContent each time this object is invoked.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelayedContentLambda implements Function2 {
    public final int delayMillis;
    public final int durationMillis;
    public final ComposableLambdaImpl content;

    public DelayedContentLambda(int delayMillis, int durationMillis, ComposableLambdaImpl content, int changedFlags) {
        this.delayMillis = delayMillis;
        this.durationMillis = durationMillis;
        this.content = content;
    }

    /**
     * Expects the composer first and a boxed Int second. The casts throw if a caller passes other
     * types, and the Int that was passed does not change the flags sent on.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // 391 is 256 + 128 + 4 + 2 + 1, fixed rather than taken from the constructor.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(391);
        SplashScreenKt.DelayedContent(this.delayMillis, this.durationMillis, this.content, $composer, $changed);
        return Unit.INSTANCE;
    }
}
