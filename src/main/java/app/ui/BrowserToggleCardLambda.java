/*
 * Captures the arguments of a browser toggle card so the card can be redrawn with a composer:
 * invoke forwards the four booleans, the toggle callback and the modifier, in that order, to
 * HomeScreenKt.browserToggleCard.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BrowserToggleCardLambda implements Function2 {
    public final boolean enabled;
    public final boolean checked;
    public final boolean connected;
    public final boolean loading;
    /**
     * Only stored and passed through; this class never calls it itself.
     */
    public final Function1 onToggle;
    public final Modifier modifier;

    public BrowserToggleCardLambda(boolean enabled, boolean checked, boolean connected, boolean loading, Function1 onToggle, Modifier modifier, int changedFlags) {
        this.enabled = enabled;
        this.checked = checked;
        this.connected = connected;
        this.loading = loading;
        this.onToggle = onToggle;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags are rebuilt from the constant 1 on each call rather than taken from
        // changedObj.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        HomeScreenKt.browserToggleCard(this.enabled, this.checked, this.connected, this.loading, this.onToggle, this.modifier, $composer, $changed);
        return Unit.INSTANCE;
    }
}
