/*
 * Adapts stored composable content to the two-argument form, composer and flags, that Compose
 * invokes. Each invocation draws SplashScaffold around that content. The incoming changed value is
 * read, but SplashScaffold receives freshly computed flags instead.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SplashScaffoldLambda implements Function2 {
    public final ComposableLambdaImpl content;

    public SplashScaffoldLambda(ComposableLambdaImpl content, int changedFlags) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // 7 sets the three low bits, two more than the calls here that pass 1.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7);
        // The content object is passed straight through to SplashScaffold, which ignores its
        // result.
        SplashScreenKt.SplashScaffold(this.content, $composer, $changed);
        return Unit.INSTANCE;
    }
}
