package app.billing2

import app.auth.AuthRepository
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.suspendCancellableCoroutine
import vpn.viewmodel.TunnelLog

/**
 * Before a paywall opens, binds the store SDK to the backend's user id, so that a purchase is
 * credited to the account the backend knows.
 */
object StoreIdentityVerifier {
    sealed class VerificationResult {
        object Verified : VerificationResult()
        data class Failed(val message: String) : VerificationResult()
    }

    suspend fun verify(): VerificationResult {
        val userId = AuthRepository.getCurrentUser().getOrNull()?.id
            ?: return VerificationResult.Failed("Couldn't reach your account. Check your connection and try again.")
        val purchases = if (Purchases.isConfigured) Purchases.sharedInstance
            else return VerificationResult.Failed("The store is not available right now.")
        val bound = suspendCancellableCoroutine { cont ->
            purchases.logIn(userId, BindIdentityCallback(userId, cont, purchases))
        }
        if (bound == userId) return VerificationResult.Verified
        TunnelLog.log("[RevenueCat] WARN store identity check failed (bound=${bound != null})")
        return VerificationResult.Failed("Couldn't link your account to the store. Please try again.")
    }
}
