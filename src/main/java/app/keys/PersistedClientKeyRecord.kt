package app.keys

/** Persisted public key + encrypted private key for one account. */
data class PersistedClientKeyRecord(
    val version: Int,
    val accountTag: String,
    val publicKeyBase64: String,
    val ivBase64: String,
    val ciphertextBase64: String,
)
