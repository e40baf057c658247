package effects;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.ui.HomeScreenKt;

/** The soft glow behind the Home screen's connect button. */
public final class Backdrop {
    private Backdrop() {
    }

    public static void draw(Modifier modifier, Composer composer, int changed) {
        HomeScreenKt.sessionBackdrop(modifier, composer, changed);
    }
}
