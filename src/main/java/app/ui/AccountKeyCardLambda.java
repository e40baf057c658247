/*
 * Defers ProfileScreenKt.accountKeyCard, so that invoke renders the card for the stored account
 * key with the composer it is given.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccountKeyCardLambda implements Function2 {
    public final String accountKey;

    public AccountKeyCardLambda(String accountKey, int changedFlags) {
        this.accountKey = accountKey;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The flags are derived from the constant 1 on each call, not from changedObj.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ProfileScreenKt.accountKeyCard(this.accountKey, $composer, $changed);
        return Unit.INSTANCE;
    }
}
