/*
 * Extracts the client key pair from a key state. The loaded, generated and recovered states each
 * return their own pair, and the unavailable state returns null.
 */
package app.keys;

import app.billing.ClientKeyPair;

import kotlin.NoWhenBranchMatchedException;

public final class KeyStatusUtils {

    public static final ClientKeyPair keyPairOf(final ClientKeyState keyStatus) {
        if (keyStatus instanceof ClientKeyState.Loaded) {
            return ((ClientKeyState.Loaded) keyStatus).getKeyPair();
        } else if (keyStatus instanceof ClientKeyState.Generated) {
            return ((ClientKeyState.Generated) keyStatus).getKeyPair();
        } else if (keyStatus instanceof ClientKeyState.Recovered) {
            return ((ClientKeyState.Recovered) keyStatus).getKeyPair();
        } else if (keyStatus instanceof ClientKeyState.Unavailable) {
            return null;
        } else {
            // Any other state subtype lands here and throws, so a new subtype without its own
            // branch makes every call with it fail.
            throw new NoWhenBranchMatchedException();
        }
    }
}
