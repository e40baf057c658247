package net.norlatro.tunnels.data.auth

/** Body of a server-side sign-out: the refresh token to revoke. */
data class LogoutRequest(
    val refreshToken: String?
)
