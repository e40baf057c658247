/*
 * Answers an HTTP challenge once per request chain. It takes the rejected bearer token and asks
 * TokenCoordinator for a decision. The coordinator is built with a TokenRefresher that reaches
 * authApi through this instance. UseToken resends the request with the new header. NoToken returns
 * null, and the rejected response then stands.
 */
package app.auth

import app.auth.TokenCoordinator.TokenDecision
import net.norlatro.tunnels.data.auth.AuthApi
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Retries a rejected request after silently refreshing the access token.
 *
 * Refresh logic is delegated to [TokenCoordinator].
 */
internal class TokenAuthenticator(
    val authApi: AuthApi,
) : Authenticator {

    private val coordinator = TokenCoordinator(
        accessTokenReader = AccessTokenReader(),
            tokenReader = RefreshTokenReader(),
            refresher   = TokenRefresher(this),
        )

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null  // already retried once

        // Gives the bare token, or null without a header. The coordinator compares it with the
        // stored one.
        val failedAccessToken = response.request
            .header("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()

        return when (val decision = coordinator.authenticate(failedAccessToken)) {
            is TokenDecision.UseToken ->
                response.request.newBuilder()
                    .apply { header("Authorization", "Bearer ${decision.accessToken}") }
                    .build()
            TokenDecision.NoToken -> null
        }
    }
}
