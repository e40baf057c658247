package app.keys;

import android.content.Context;
import android.content.SharedPreferences;

public final class WireguardKeyStore {

    public final SharedPreferences prefs;

    public WireguardKeyStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        this.prefs = context.getSharedPreferences("client_wireguard_key", 0);
    }

    /**
     * Returns null unless version and all four strings are stored, so a partial record is never
     * returned.
     */
    public final PersistedClientKeyRecord loadKey() {
        SharedPreferences sharedPreferences = this.prefs;
        if (!sharedPreferences.contains("version")) {
            return null;
        }
        // The -1 default is never used, because contains was checked above.
        int i = sharedPreferences.getInt("version", -1);
        String str = null;
        String string = sharedPreferences.getString("account_tag", null);
        if (string == null) {
            return null;
        }
        String string2 = sharedPreferences.getString("public_key", null);
        if (string2 == null) {
            return null;
        }
        String string3 = sharedPreferences.getString("iv", null);
        if (string3 == null) {
            return null;
        }
        String string4 = sharedPreferences.getString("ciphertext", null);
        if (string4 != null) {
            str = string4;
        }
        if (str == null) {
            return null;
        }
        return new PersistedClientKeyRecord(i, string, string2, string3, str);
    }
}
