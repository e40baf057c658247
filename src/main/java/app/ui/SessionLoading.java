package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** The Home screen's loading skeleton (PlaceholderContent), as SessionStatusContent calls it. */
public final class SessionLoading {
    private SessionLoading() {
    }

    public static void content(Modifier modifier, Composer composer, int changed) {
        HomeScreenKt.sessionLoading(modifier != null ? modifier : Modifier.Companion, composer, changed);
    }
}
