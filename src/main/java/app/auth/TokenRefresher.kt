package app.auth

import app.auth.TokenCoordinator.RefreshResult
import kotlinx.coroutines.runBlocking
import net.norlatro.tunnels.data.auth.AuthResponse
import net.norlatro.tunnels.data.auth.RefreshRequest

/**
 * Executes the refresh HTTP call and persists fresh credentials on success.
 */
internal class TokenRefresher(
    private val authenticator: TokenAuthenticator,
) : Function1<String, RefreshResult> {

    /**
     * A response with a body saves credentials. A refusal (a 4xx other than 429) clears the
     * session. A server error, 429 or an exception returns RefreshFailed and keeps the session.
     */
    override fun invoke(refreshToken: String): RefreshResult {
        val response = try {
            // runBlocking holds the calling thread, which also holds the coordinator lock, until
            // the call ends.
            runBlocking { authenticator.authApi.refresh(RefreshRequest(refreshToken)) }
        } catch (e: Exception) {
            null
        }
        // Body of the response, only when the HTTP call succeeded
        val body = response?.takeIf { it.isSuccessful }?.body()
        return if (body != null) {
            AuthPreferences.save(body)
            RefreshResult.Refreshed(body.accessToken)
        } else if (response != null && response.code() < 500 && response.code() != 429) {
            AuthPreferences.clear()
            RefreshResult.LoggedOut
        } else {
            RefreshResult.RefreshFailed
        }
    }
}
