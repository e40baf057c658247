package app.auth;

import android.content.SharedPreferences;

/**
 * Process-wide holder for the last measured clock skew and the preferences it is saved to.
 */
public final class SkewStore {
    public static volatile SharedPreferences prefs;
    /**
     * volatile, so a value written on a network thread is seen by other threads.
     */
    public static volatile Long skewMillis;
}
