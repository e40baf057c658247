package net.norlatro.tunnels.data.auth

/**
 * A session from sign-in or refresh: the access token is required; the others may be absent.
 */
data class AuthResponse(
    val accessToken: String,
    val refreshToken: String? = null,
    val plan: String? = null,
    val email: String? = null,
    val fullName: String? = null
)
