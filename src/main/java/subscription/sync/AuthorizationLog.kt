package subscription.sync

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The VPN authorization as last stored: signed in, and whether a commercial lockout holds. */
data class AuthorizationDecision(
    val loggedIn: Boolean,
    val commercialLockout: Boolean,
    val blockReason: LapseReason? = null,
)

object AuthorizationLog {
    /** Lapses found while a tunnel runs; the VPN screen stops the tunnel on each. */
    val events = MutableSharedFlow<LapseReason>(extraBufferCapacity = 8)

    private val decisions = MutableSharedFlow<AuthorizationDecision>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The decision last loaded or stored, then each new one; nothing before the first. */
    val changes: SharedFlow<AuthorizationDecision> = decisions.asSharedFlow()

    internal fun publish(next: AuthorizationDecision) {
        if (decisions.replayCache.lastOrNull() != next) decisions.tryEmit(next)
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
