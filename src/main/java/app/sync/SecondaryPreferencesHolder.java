/*
 * A second singleton with its own static SharedPreferences field, separate from
 * PreferencesHolder's.
 */
package app.sync;

import android.content.SharedPreferences;

public final class SecondaryPreferencesHolder {
    public static SharedPreferences prefs;
    public static final SecondaryPreferencesHolder INSTANCE = new SecondaryPreferencesHolder();
}
