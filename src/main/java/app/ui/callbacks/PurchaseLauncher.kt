package app.ui.callbacks

import activation.ActivationKind
import com.revenuecat.purchases.Offering

/** What the main screen calls to buy an offering: verify the store identity, then the paywall. */
typealias PurchaseLauncher = (Offering, ActivationKind) -> Unit
