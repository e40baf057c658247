package app.auth

/**
 * Coordinator that serializes token refresh attempts under a lock.
 *
 * The stored tokens are read inside the synchronized block so the
 * coordinator never acts on state captured outside the lock.
 */
internal class TokenCoordinator(
    @Suppress("unused") private val accessTokenReader: AccessTokenReader,
    private val tokenReader: RefreshTokenReader,
    private val refresher: TokenRefresher,
) {

    /**
     * The lock belongs to this instance, so only calls through the same coordinator are
     * serialized.
     */
    private val lock = Any()

    /** Outcome of a refresh attempt. */
    sealed class RefreshResult {
        data class Refreshed(val accessToken: String) : RefreshResult()
        object LoggedOut : RefreshResult()
        object RefreshFailed : RefreshResult()
    }

    /** Result of [authenticate]. */
    sealed class TokenDecision {
        data class UseToken(val accessToken: String) : TokenDecision()
        object NoToken : TokenDecision()
    }

    /**
     * Attempts to obtain a valid access token.
     *
     * [failedAccessToken] is the token from the failed request's
     * Authorization header — used to detect when another thread
     * already refreshed.
     */
    fun authenticate(failedAccessToken: String?): TokenDecision = synchronized(lock) {
        // Another thread already refreshed — use the new token
        val current = AuthPreferences.getToken()
        // A blank stored token never counts as refreshed. With a null failedAccessToken, any
        // stored token is reused without refreshing.
        if (!current.isNullOrBlank() && current != failedAccessToken) {
            return TokenDecision.UseToken(current)
        }

        val refreshToken = tokenReader()
        // Only null skips the refresh; an empty string is still sent.
        if (refreshToken == null) return TokenDecision.NoToken

        // The refresh runs under the lock, so waiting callers then find the new token through the
        // check above instead of refreshing again.
        when (val result = refresher(refreshToken)) {
            is RefreshResult.Refreshed -> TokenDecision.UseToken(result.accessToken)
            RefreshResult.LoggedOut,
            RefreshResult.RefreshFailed -> TokenDecision.NoToken
        }
    }
}
