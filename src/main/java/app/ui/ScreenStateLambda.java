/*
 * Replays the splash screen, with its stored sign-in and premium flags, label and two actions,
 * through ProfileScreenKt.SplashScreen when invoked with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenStateLambda implements Function2 {
    public final boolean signedIn;
    public final boolean premium;
    public final String label;
    /**
     * The dismiss and disconnect actions keep their concrete types and are only passed through,
     * not run here.
     */
    public final DismissStateAction dismissAction;
    public final DisconnectLambda disconnectAction;

    public ScreenStateLambda(boolean signedIn, boolean premium, String label, DismissStateAction dismissAction, DisconnectLambda disconnectAction, int changedFlags) {
        this.signedIn = signedIn;
        this.premium = premium;
        this.label = label;
        this.dismissAction = dismissAction;
        this.disconnectAction = disconnectAction;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags come from c8.o_2.b applied to 1.
        int $changed = c8.o_2.b(1);
        ProfileScreenKt.SplashScreen(this.signedIn, this.premium, this.label, this.dismissAction, this.disconnectAction, $composer, $changed);
        return Unit.INSTANCE;
    }
}
