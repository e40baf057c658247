package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SplashScreenLambda implements Function2 {
    public final String title;
    public final boolean loading;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final String buttonLabel;
    public final int imageRes;
    /**
     * This is boxed so it can be null; it is passed through unchanged.
     */
    public final Integer optionalImageRes;
    public final int changedFlags;
    public final int defaultFlags;

    public SplashScreenLambda(String title, boolean loading, Function0 onPrimary, Function0 onSecondary, String buttonLabel, int imageRes, Integer optionalImageRes, int changedFlags, int defaultFlags) {
        this.title = title;
        this.loading = loading;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.buttonLabel = buttonLabel;
        this.imageRes = imageRes;
        this.optionalImageRes = optionalImageRes;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The low bit is forced on the stored flags, and defaultFlags goes through untouched as
        // the last argument.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SplashScreenKt.SplashScreen(this.title, this.loading, this.onPrimary, this.onSecondary, this.buttonLabel, this.imageRes, this.optionalImageRes, $composer, $changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
