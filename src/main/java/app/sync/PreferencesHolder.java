/*
 * Singleton exposing one static, mutable SharedPreferences field, null until something assigns it.
 */
package app.sync;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public static SharedPreferences prefs;
    public static final PreferencesHolder INSTANCE = new PreferencesHolder();
}
