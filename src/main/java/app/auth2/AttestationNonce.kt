package app.auth2

/** The attestation nonce the server hands out before a device sign-in. */
data class AttestationNonce(
    val nonce: String?
)
