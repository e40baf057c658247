/*
 * Holds every argument of one SplashScreenKt.SplashScreen call, plus two flag words. When invoked
 * with a composer and an int, it makes that call again with the stored values and returns Unit.
 * This lets the same splash content be drawn again later from nothing but the captured state.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SplashScreenLambda implements Function2 {
    public final String errorMessage;
    public final boolean showRetry;
    public final Function0 onRetry;
    public final Function0 onSkipAndContinue;
    public final String skipButtonLabel;
    public final int loadingCompletedSteps;
    /**
     * This is boxed so it can be null; it is passed through unchanged.
     */
    public final Integer failedStep;
    /**
     * Flag word from the captured call; invoke sets its low bit and passes it through
     * updateChangedFlags before using it.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public SplashScreenLambda(String errorMessage, boolean showRetry, Function0 onRetry, Function0 onSkipAndContinue, String skipButtonLabel, int loadingCompletedSteps, Integer failedStep, int changedFlags, int defaultFlags) {
        this.errorMessage = errorMessage;
        this.showRetry = showRetry;
        this.onRetry = onRetry;
        this.onSkipAndContinue = onSkipAndContinue;
        this.skipButtonLabel = skipButtonLabel;
        this.loadingCompletedSteps = loadingCompletedSteps;
        this.failedStep = failedStep;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The int passed in as the second argument is unboxed but never used, so only the stored
        // flags shape $changed.
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The low bit is forced on the stored flags, and defaultFlags goes through untouched as
        // the last argument.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The arguments follow SplashScreen's parameter order: the seven captured values first,
        // then the composer, the changed flags and the default flags.
        SplashScreenKt.SplashScreen(this.errorMessage, this.showRetry, this.onRetry, this.onSkipAndContinue, this.skipButtonLabel, this.loadingCompletedSteps, this.failedStep, $composer, $changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
