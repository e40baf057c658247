package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleTextLambda implements Function2 {
    public final String text;
    public final boolean active;

    public ToggleTextLambda(String text, boolean active, int changedFlags) {
        this.text = text;
        this.active = active;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        int $changed = c8.o_2.b(49);
        // statusPill takes the flags first and the boolean last. 49 is 1 + 16 + 32.
        ProfileScreenKt.statusPill($changed, this.text, $composer, this.active);
        return Unit.INSTANCE;
    }
}
