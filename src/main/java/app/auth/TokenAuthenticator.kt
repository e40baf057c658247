package app.auth

import app.auth.TokenCoordinator.TokenDecision
import net.norlatro.tunnels.data.auth.AuthApi
import td.b0_2
import td.b_2
import td.e0_2
import td.x_2

/**
 * Retries a rejected request after silently refreshing the access token.
 *
 * Refresh logic is delegated to [TokenCoordinator].
 */
internal class TokenAuthenticator(
    val authApi: AuthApi,
) : b_2 {

    /**
     * Passing this during construction works because the refresher only reads authApi, which is a
     * constructor property and already set.
     */
    private val coordinator = TokenCoordinator(
        clock = TokenClock(),
            tokenReader = RefreshTokenReader(),
            refresher   = TokenRefresher(this),
        )

    override fun a(route: e0_2?, response: b0_2): x_2? {
        if (response.s != null) return null  // already retried once

        // The token that was rejected; null when the header is absent. The coordinator compares it
        // to detect a refresh made meanwhile.
        val failedAccessToken = response.j
            .c.f("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()

        return when (val decision = coordinator.authenticate(failedAccessToken)) {
            is TokenDecision.UseToken ->
                response.j.b()
                    .apply { c("Authorization", "Bearer ${decision.accessToken}") }
                    .a()
            // Returning null means no retry, and the rejected response is passed on.
            TokenDecision.NoToken -> null
        }
    }
}
