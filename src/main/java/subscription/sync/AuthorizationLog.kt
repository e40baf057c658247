package subscription.sync

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The VPN authorization as last stored: signed in, and whether a commercial lockout holds. */
data class AuthorizationDecision(
    val loggedIn: Boolean,
    val commercialLockout: Boolean,
    val blockReason: LapseReason? = null,
)

object AuthorizationLog {
    /** Lapses found while a tunnel runs; the VPN screen stops the tunnel on each. */
    val events = MutableSharedFlow<LapseReason>(extraBufferCapacity = 8)

    private val decision = MutableStateFlow(AuthorizationDecision(loggedIn = false, commercialLockout = false))

    /** The stored decision and each change of it. */
    val changes: StateFlow<AuthorizationDecision> = decision.asStateFlow()

    internal fun publish(next: AuthorizationDecision) {
        decision.value = next
    }
}

/** What keeps the VPN from connecting, from the stored authorization; null when nothing does. */
enum class AuthorizationGate {
    LOGIN_REQUIRED,
    COMMERCIAL_LOCKOUT,
}

object AuthorizationSync {
    fun buildGate(loggedIn: Boolean, commercialLockout: Boolean): AuthorizationGate? =
        when {
            !loggedIn -> AuthorizationGate.LOGIN_REQUIRED
            commercialLockout -> AuthorizationGate.COMMERCIAL_LOCKOUT
            else -> null
        }
}
