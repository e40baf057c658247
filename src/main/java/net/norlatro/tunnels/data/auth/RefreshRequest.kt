package net.norlatro.tunnels.data.auth

/** Body of a token refresh. */
data class RefreshRequest(
    val refreshToken: String
)
