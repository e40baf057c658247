package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.google.android.gms.internal.ads.vs0;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Only the text varies between instances; padding, font, weight and colour are fixed.
 */
public final class TitleTextLambda implements Function2 {
    public final String text;

    public TitleTextLambda(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The composer arrives untyped through Function2; a non-Composer argument fails this cast.
        Composer $composer = (Composer) composerObj;
        // Nothing changed and the composer may skip this group.
        if ((((Number) changedObj).intValue() & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifierPadding = androidx.compose.foundation.layout.f_2.j(companion, 36, 8, 36, 0.0f, 8);
            n2.a0_2 fontFamily = SplashScreenKt.bodyFontFamily;
            long jSp = vs0.f(14);
            n2.h0_2 fontWeight = n2.h0_2.r;
            long subtleColor = SplashScreenKt.getSubtleColor();
            u2.h_2 textDecoration = new u2.h_2(3);
            Modifier origMod = modifierPadding;
            k0.q4_2.b(this.text, origMod, subtleColor, jSp, fontWeight, fontFamily, 0L, textDecoration, 0L, 0, false, 0, 0, null, null, $composer, 1772544, 0, 130448);
        }
        return Unit.INSTANCE;
    }
}
