/*
 * Keeps the VPN authorization decision in private preferences under three keys, and republishes it
 * on AuthorizationLog both when it is read back and when it is stored.
 */
package api

import android.content.Context
import subscription.sync.AuthorizationDecision
import subscription.sync.AuthorizationLog
import subscription.sync.LapseReason

/** The VPN authorization decision, kept across restarts in the "vpn_authorization" preferences. */
object AuthorizationStore {
    /**
     * Missing keys give loggedIn false, no lockout and no block reason, and a stored name that
     * matches no LapseReason entry also reads as null.
     */
    fun load(context: Context): AuthorizationDecision {
        val prefs = context.getSharedPreferences("vpn_authorization", Context.MODE_PRIVATE)
        return AuthorizationDecision(
            loggedIn = prefs.getBoolean("logged_in", false),
            commercialLockout = prefs.getBoolean("commercial_lockout", false),
            blockReason = prefs.getString("block_reason", null)
                ?.let { name -> LapseReason.entries.firstOrNull { it.name == name } },
        ).also { AuthorizationLog.publish(it) }
    }

    /** Stores [decision] and publishes it on [AuthorizationLog.changes]. */
    fun save(context: Context, decision: AuthorizationDecision) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a load
        // right after this already sees the new decision.
        context.getSharedPreferences("vpn_authorization", Context.MODE_PRIVATE).edit()
            .putBoolean("logged_in", decision.loggedIn)
            .putBoolean("commercial_lockout", decision.commercialLockout)
            .putString("block_reason", decision.blockReason?.name)
            .apply()
        AuthorizationLog.publish(decision)
    }
}
