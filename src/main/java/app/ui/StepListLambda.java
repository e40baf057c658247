/*
 * Holds the four arguments of a SplashScreenKt.StepList call and replays that call with the
 * composer handed to invoke, returning Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StepListLambda implements Function2 {
    public final int currentStep;
    public final boolean animate;
    public final float progress;
    public final Modifier modifier;

    /**
     * The values are stored as given, with no range check on currentStep or progress.
     */
    public StepListLambda(int currentStep, boolean animate, float progress, Modifier modifier, int changedFlags) {
        this.currentStep = currentStep;
        this.animate = animate;
        this.progress = progress;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // 3073 is 1 + 1024 + 2048. It is fixed and not taken from the constructor's flags.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3073);
        // The arguments keep StepList's order: step, animate flag, progress and modifier, followed
        // by the composer and the flags.
        SplashScreenKt.StepList(this.currentStep, this.animate, this.progress, this.modifier, $composer, $changed);
        return Unit.INSTANCE;
    }
}
