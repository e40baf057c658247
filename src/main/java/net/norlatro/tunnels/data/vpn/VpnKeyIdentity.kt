/*
 * Groups helpers tied to the device's tunnel key: building a key repository, fingerprinting the
 * stored public key, wiping local identity together with the stored config, and reading the
 * account tag. The fingerprint is lowercase hex, which VpnConfigStore.store compares without
 * regard to case.
 */
package net.norlatro.tunnels.data.vpn

import android.content.Context
import app.auth.AuthPreferences
import app.keys.ClientKeyRepository
import app.keys.KeyStoreProvider
import app.keys.WireguardKeyStore
import java.security.MessageDigest
import java.util.Base64

/** Local key persistence and fingerprint helpers shared by VPN config flows. */
object VpnKeyIdentity {
    /**
     * Clears the key record and the config file together, so the config store reports no config
     * afterwards.
     */
    fun clearLocalIdentity(context: Context) {
        keyManager(context).recordStore.prefs.edit().clear().apply()
        VpnConfigStore(context).clear()
    }

    /**
     * A new repository is built on every call; none is cached.
     */
    internal fun keyManager(context: Context) = ClientKeyRepository(
        WireguardKeyStore(context),
        KeyStoreProvider(),
    )

    fun storedFingerprint(context: Context): String? =
        keyManager(context).recordStore.loadKey()?.publicKeyBase64?.let(::fingerprintOf)

    fun fingerprintOf(publicKeyBase64: String): String? =
        try {
            // The digest is the SHA-256 of the decoded key bytes. Its 32 bytes give 64 hex
            // characters, and only the first 16 are kept.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(Base64.getDecoder().decode(publicKeyBase64))
            digest.joinToString("") { "%02x".format(it) }.take(16)
        } catch (e: Exception) {
            // Invalid Base64 produces null instead of throwing.
            null
        }

    /**
     * Returns "anonymous" when the stored email is missing or blank.
     */
    fun accountTag(): String =
        AuthPreferences.prefs.getString("email", "").orEmpty().ifBlank { "anonymous" }
}
