package app.ui;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.google.android.gms.internal.ads.vs0;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLabelLambda implements Function2 {
    public final Function0<Unit> onClick;
    public final String label;

    public ActionLabelLambda(String label, Function0 onClick) {
        this.onClick = onClick;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        // Nothing changed and the composer may skip this group.
        if ((((Number) changedObj).intValue() & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifierPadding = androidx.compose.foundation.layout.f_2.j(companion, 0.0f, 16, 0.0f, 0.0f, 13);
            // The interaction source is kept in its own keyed group, so it survives recomposition
            // and is created only on first composition.
            $composer.startReplaceableGroup(921139165);
            Object objRememberedValue = $composer.rememberedValue();
            Composer.Companion companion2 = Composer.Companion;
            // An empty slot means nothing has been stored yet, so only then is a new source made.
            if (objRememberedValue == companion2.getEmpty()) {
                objRememberedValue = new MutableInteractionSourceImpl();
                $composer.updateRememberedValue(objRememberedValue);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) objRememberedValue;
            $composer.endReplaceableGroup();
            $composer.startReplaceableGroup(921142786);
            Function0<Unit> onClick = this.onClick;
            // The wrapper is rebuilt when onClick changes, so a click runs the latest handler, not
            // the one from first composition.
            boolean onClickChanged = $composer.changed(onClick);
            Object objRememberedValue2 = $composer.rememberedValue();
            if (onClickChanged || objRememberedValue2 == companion2.getEmpty()) {
                objRememberedValue2 = new ActionWrapperLambda(onClick);
                $composer.updateRememberedValue(objRememberedValue2);
            }
            Function0 onClick2 = (Function0) objRememberedValue2;
            $composer.endReplaceableGroup();
            final Modifier modifierClickable = androidx.compose.foundation.b_2.b(modifierPadding, interactionSource, null, false, null, onClick2, 28);
            k0.q4_2.b(this.label, modifierClickable, SplashScreenKt.getMutedTextColor(), vs0.f(12), n2.h0_2.s, SplashScreenKt.bodyFontFamily, vs0.e(0.4d), null, 0L, 0, false, 0, 0, null, null, $composer, 14355456, 0, 130832);
        }
        return Unit.INSTANCE;
    }
}
