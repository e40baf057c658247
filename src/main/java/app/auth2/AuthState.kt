/*
 * Outcomes of a device sign-in: idle, success carrying the server's AuthResponse, or one of three
 * failures carrying a user-facing message.
 */
package app.auth2

import net.norlatro.tunnels.data.auth.AuthResponse

sealed class AuthState {
    class Idle : AuthState()
    data class Success(val auth: AuthResponse) : AuthState()
    data class ValidationError(val message: String) : AuthState()
    data class NetworkError(val message: String) : AuthState()
    data class AccountDisabled(val message: String = "Your account has been disabled. Contact support.") : AuthState()
}
