package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays ErrorPanel.Content with the captured modifier, passed on exactly as given.
 */
public final class ModifierLambda implements Function2 {
    public final Modifier modifier;

    public ModifierLambda(Modifier modifier, int changedFlags) {
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        int $changed = c8.o_2.b(1);
        ErrorPanel.Content(this.modifier, $composer, $changed);
        return Unit.INSTANCE;
    }
}
