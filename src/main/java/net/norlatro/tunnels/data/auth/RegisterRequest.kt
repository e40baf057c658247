package net.norlatro.tunnels.data.auth

/** Body of an account registration. */
data class RegisterRequest(
    val email: String,
    val password: String,
    val fullName: String? = null
)
