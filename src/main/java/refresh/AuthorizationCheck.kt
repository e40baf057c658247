package refresh

import subscription.sync.AuthorizationDecision
import subscription.sync.LapseReason

object AuthorizationCheck {
    /** Why the stored authorization blocks the VPN, or null when it doesn't. */
    fun blockReason(decision: AuthorizationDecision): LapseReason? = decision.blockReason
}
