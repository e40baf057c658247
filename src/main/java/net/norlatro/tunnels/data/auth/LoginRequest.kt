package net.norlatro.tunnels.data.auth

/** Body of an email sign-in. */
data class LoginRequest(
    val email: String,
    val password: String
)
