package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays ActionCard with the title first, the subtitle last and both handlers between, matching
 * ActionCard's parameter order.
 */
public final class ActionCardLambda implements Function2 {
    public final String title;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final String subtitle;

    public ActionCardLambda(String title, Function0 onPrimary, Function0 onSecondary, String subtitle, int changedFlags) {
        this.title = title;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        SplashScreenKt.ActionCard(this.title, this.onPrimary, this.onSecondary, this.subtitle, $composer, $changed);
        return Unit.INSTANCE;
    }
}
