package app.billing

import app.keys.EncryptedPrivateKeyEnvelope
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** Unwraps a private key that ClientKeyRepository wrapped with the keystore's AES key. */
object EnvelopeDecryptor {
    /** Throws when the key or the envelope is wrong: GCM checks its 128-bit tag. */
    fun decrypt(key: SecretKey, envelope: EncryptedPrivateKeyEnvelope): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, envelope.iv))
        return cipher.doFinal(envelope.ciphertext)
    }
}
