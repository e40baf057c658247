package app.keys

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/** Provides the AES key in the Android Keystore that wraps the client's private key. */
internal class KeyStoreProvider {
    /**
     * Renaming the alias leaves stored ciphertext undecryptable, so restore would replace the
     * client key.
     */
    @JvmField
    val keyAlias = "safetunnels_client_wg_key_v1"

    /**
     * Returns the existing key under keyAlias, or creates one. It never replaces a key that
     * already exists.
     */
    fun getOrCreateKey(): SecretKey {
        // The keystore must be loaded before any lookup, and AndroidKeyStore takes no load
        // parameter here.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

        (keyStore.getKey(keyAlias, null) as? SecretKey)?.let { return it }

        // No usable key yet: create a 256-bit AES/GCM key.
        val spec = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(false)
            .build()

        // No padding with GCM matches the "AES/GCM/NoPadding" cipher that ClientKeyRepository
        // uses.
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }
}
