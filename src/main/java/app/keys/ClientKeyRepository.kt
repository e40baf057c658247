/*
 * Keeps one client key pair per account tag, storing the public key in Base64 and the private key
 * encrypted under the Keystore AES key. restore reads the stored record and decrypts it, and it
 * accepts the result only when the derived public key matches the stored one. Otherwise it calls
 * generateAndPersist, which overwrites the record. Each path returns a ClientKeyState that tells
 * the caller whether the key was loaded, newly generated, regenerated for a reason, or
 * unavailable.
 */
package app.keys

import app.billing.ClientKeyPair
import app.billing.EnvelopeDecryptor
import java.util.Base64
import javax.crypto.Cipher
import org.amnezia.awg.crypto.Key
import org.amnezia.awg.crypto.KeyPair

/** Creates, persists and restores the client key pair of an account. */
internal class ClientKeyRepository(@JvmField val recordStore: WireguardKeyStore, @JvmField val keyStore: KeyStoreProvider) {
    fun generateAndPersist(accountTag: String, recoveryReason: String?): ClientKeyState {
        return try {
            val raw = KeyPair()

            val key = keyStore.getOrCreateKey()
            val plaintext = raw.privateKey.bytes
            // No IV is passed to init, so the provider picks one. It is read back below and
            // stored, because decryption needs the same IV.
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val ciphertext = cipher.doFinal(plaintext)
            val iv = cipher.iv

            val publicKeyBase64 = raw.publicKey.toBase64()
            val ivBase64 = Base64.getEncoder().encodeToString(iv)
            val ciphertextBase64 = Base64.getEncoder().encodeToString(ciphertext)
            // apply() commits in the background, so the write may not be on disk yet when this
            // returns.
            recordStore.prefs.edit()
                .putInt("version", 1)
                .putString("account_tag", accountTag)
                .putString("public_key", publicKeyBase64)
                .putString("iv", ivBase64)
                .putString("ciphertext", ciphertextBase64)
                .apply()
            val result = ClientKeyPair(raw)
            // A null reason marks a first-time key (Generated); any reason marks a replacement
            // (Recovered).
            if (recoveryReason != null) ClientKeyState.Recovered(result, recoveryReason)
            else ClientKeyState.Generated(result)
        } catch (e: Exception) {
            // Any failure before the edit leaves the existing record unchanged.
            ClientKeyState.Unavailable(e)
        }
    }

    /**
     * Restores a persisted key for [accountTag], or mints (and persists) a fresh one.
     */
    fun restore(accountTag: String): ClientKeyState {
        val stored = recordStore.loadKey() ?: return generateAndPersist(accountTag, null)
        if (stored.accountTag != accountTag) {
            // A record for another account is never decrypted. It is replaced by a fresh key.
            return generateAndPersist(accountTag, "account changed")
        }
        var loaded: ClientKeyPair? = null
        try {
            val envelope = EncryptedPrivateKeyEnvelope(
                version = stored.version,
                iv = Base64.getDecoder().decode(stored.ivBase64),
                ciphertext = Base64.getDecoder().decode(stored.ciphertextBase64),
            )
            val key = Key.fromBytes(EnvelopeDecryptor.decrypt(keyStore.getOrCreateKey(), envelope))
            val pair = KeyPair(key)
            // Only accept the decrypted key if it still matches the stored public key.
            if (pair.publicKey.toBase64() == stored.publicKeyBase64) {
                loaded = ClientKeyPair(pair)
            }
        } catch (e: Exception) {
            // Unreadable record: a new key is generated below.
        }
        // loaded stays null both when decryption throws and when the public keys differ, so both
        // cases regenerate.
        if (loaded != null) {
            return ClientKeyState.Loaded(loaded)
        }
        return generateAndPersist(accountTag, "existing key record could not be decrypted")
    }
}
