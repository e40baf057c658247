package app.keys;

import billing.BillingKeyPair;

import app.primitives.IllegalStateFallback;

public final class KeyStatusUtils {

    /**
     * Returns the key pair of any state that holds one. Unavailable gives null, and any other
     * subtype throws.
     */
    public static final BillingKeyPair configOf(final ClientKeyState keyStatus) {
        if (keyStatus instanceof ClientKeyState.Loaded) {
            return ((ClientKeyState.Loaded) keyStatus).keyPair;
        } else if (keyStatus instanceof ClientKeyState.Generated) {
            return ((ClientKeyState.Generated) keyStatus).keyPair;
        } else if (keyStatus instanceof ClientKeyState.Recovered) {
            return ((ClientKeyState.Recovered) keyStatus).keyPair;
        } else if (keyStatus instanceof ClientKeyState.Unavailable) {
            return null;
        } else {
            throw new IllegalStateFallback();
        }
    }
}
