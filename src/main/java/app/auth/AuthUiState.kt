package app.auth

import billing.Entitlements
import net.norlatro.tunnels.data.auth.UserProfile

/** The account screen's state: the session, the cached profile and entitlements, and the rename/delete progress. */
data class AuthUiState(
    val isLoggedIn: Boolean = false,
    val email: String = "",
    val fullName: String = "",
    val profile: UserProfile? = null,
    val entitlements: Entitlements = Entitlements(),
    val noAdsActive: Boolean = false,
    val isDeleting: Boolean = false,
    val deleteError: String? = null,
    val accountDeleted: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val profileSaved: Boolean = false,
    val loggedOut: Boolean = false,
) {
    val isSignedIn: Boolean get() = isLoggedIn
}
