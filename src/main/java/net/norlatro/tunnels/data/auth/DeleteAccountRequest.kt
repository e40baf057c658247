package net.norlatro.tunnels.data.auth

/** Body of an account deletion; a device account has no password to confirm with. */
data class DeleteAccountRequest(
    val password: String? = null
)
