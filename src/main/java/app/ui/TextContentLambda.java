/*
 * Renders ProfileScreenKt.accountKeyCard for the stored account key each time it is invoked with a
 * composer, making the same call as AccountKeyCardLambda.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContentLambda implements Function2 {
    public final String accountKey;

    public TextContentLambda(String accountKey, int changedFlags) {
        this.accountKey = accountKey;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // Bit 0 is set through updateChangedFlags(1) regardless of changedObj.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ProfileScreenKt.accountKeyCard(this.accountKey, $composer, $changed);
        return Unit.INSTANCE;
    }
}
