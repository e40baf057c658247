/*
 * Checks the store identity and, only if it is verified, opens the paywall for an offering after
 * storing the requested kind on the activity. A failed check shows its message in a toast and
 * leaves the activity's pending kind unchanged.
 */
package net.norlatro.tunnels

import activation.ActivationKind
import android.widget.Toast
import app.billing2.StoreIdentityVerifier
import app.billing2.StoreIdentityVerifier.VerificationResult
import com.revenuecat.purchases.Offering
import vpn.viewmodel.TunnelLog

internal class MainActivityPurchaseTask(
    private val offering: Offering,
    private val activity: MainActivity,
    private val pendingType: ActivationKind
) {
    suspend fun launch() {
        when (val result = StoreIdentityVerifier.verify()) {
            is VerificationResult.Verified -> {
                TunnelLog.log("[RevenueCat] Store identity verified — launching paywall for offering ${offering.identifier}")
                // Set before launch so the paywall result handler reads this kind rather than an
                // older one.
                activity.pendingPurchaseType = pendingType
                activity.paywallLauncher.launch(offering = offering, shouldDisplayDismissButton = true)
            }
            is VerificationResult.Failed -> {
                Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
