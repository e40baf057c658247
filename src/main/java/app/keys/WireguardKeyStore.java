/*
 * Reads a stored client key record from a private shared-preferences file. A record is rebuilt
 * only when the version entry and all four string entries (account tag, public key, iv,
 * ciphertext) are present. If any string entry is missing, the method returns null rather than a
 * partial record.
 */
package app.keys;

import android.content.Context;
import android.content.SharedPreferences;

public final class WireguardKeyStore {

    public final SharedPreferences prefs;

    public WireguardKeyStore(Context context) {
        // Only this app can read the file.
        this.prefs = context.getSharedPreferences("client_wireguard_key", Context.MODE_PRIVATE);
    }

    public final PersistedClientKeyRecord loadKey() {
        SharedPreferences sharedPreferences = this.prefs;
        // An absent version marks the whole record as absent, so the other entries are not read.
        if (!sharedPreferences.contains("version")) {
            return null;
        }
        // The -1 default is never returned, because the check above already confirmed that the key
        // exists.
        int version = sharedPreferences.getInt("version", -1);
        String accountTag = sharedPreferences.getString("account_tag", null);
        if (accountTag == null) {
            return null;
        }
        String publicKey = sharedPreferences.getString("public_key", null);
        if (publicKey == null) {
            return null;
        }
        String iv = sharedPreferences.getString("iv", null);
        if (iv == null) {
            return null;
        }
        String ciphertext = sharedPreferences.getString("ciphertext", null);
        if (ciphertext == null) {
            return null;
        }
        return new PersistedClientKeyRecord(version, accountTag, publicKey, iv, ciphertext);
    }
}
