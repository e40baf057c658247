package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.google.android.gms.internal.ads.vs0;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConnectionFailedLambda implements Function2 {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final ConnectionFailedLambda INSTANCE = new ConnectionFailedLambda();

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The composer arrives untyped through Function2 and must be a Composer, or the cast
        // throws.
        Composer $composer = (Composer) composerObj;
        // Nothing changed and the composer may skip this group.
        if ((((Number) changedObj).intValue() & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifierPadding = androidx.compose.foundation.layout.f_2.j(companion, 0.0f, 26, 0.0f, 0.0f, 13);
            n2.a0_2 fontFamily = SplashScreenKt.headingFontFamily;
            k0.q4_2.b("Connection Failed", modifierPadding, SplashScreenKt.getAccentColor(), vs0.f(25), n2.h0_2.t, fontFamily, vs0.e(-0.5d), null, 0L, 0, false, 0, 0, null, null, $composer, 1772598, 0, 130832);
        }
        // Both the skipped and the drawn path return Unit.
        return Unit.INSTANCE;
    }
}
