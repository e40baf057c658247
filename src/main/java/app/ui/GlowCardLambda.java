/*
 * Captures the full state of the home screen's main card, which is the connection booleans, the
 * elapsed time, the ad flag and the connect and disconnect callbacks, and replays it into
 * HomeScreenKt.glowCard when invoked with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.actions.Callback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GlowCardLambda implements Function2 {
    public final boolean connected;
    public final boolean connecting;
    public final boolean disconnecting;
    public final boolean hasError;
    /**
     * Forwarded unchanged as a long; this class does no conversion.
     */
    public final long elapsedMillis;
    public final boolean adsEnabled;
    /**
     * Connect uses the app's Callback type while disconnect is a plain Function0; both are only
     * stored and forwarded.
     */
    public final Callback onConnect;
    public final Function0 onDisconnect;

    public GlowCardLambda(boolean connected, boolean connecting, boolean disconnecting, boolean hasError, long elapsedMillis, boolean adsEnabled, Callback onConnect, Function0 onDisconnect, int changedFlags) {
        this.connected = connected;
        this.connecting = connecting;
        this.disconnecting = disconnecting;
        this.hasError = hasError;
        this.elapsedMillis = elapsedMillis;
        this.adsEnabled = adsEnabled;
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // The argument order must match glowCard's parameters: the four state booleans, then the
        // elapsed time, then the ad flag, then the two callbacks.
        HomeScreenKt.glowCard(this.connected, this.connecting, this.disconnecting, this.hasError, this.elapsedMillis, this.adsEnabled, this.onConnect, this.onDisconnect, $composer, $changed);
        return Unit.INSTANCE;
    }
}
