package app.keys

/** AES/GCM encrypted private key together with its IV. */
data class EncryptedPrivateKeyEnvelope(
    val version: Int,
    val iv: ByteArray,
    val ciphertext: ByteArray,
)
