package net.norlatro.tunnels.data.auth

/** Body of a password-reset request. */
data class ForgotPasswordRequest(
    val email: String
)
