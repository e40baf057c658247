package app.ui

import activation.ActivationState
import androidx.compose.runtime.Composable
import billing.Entitlements
import net.norlatro.tunnels.data.auth.UserProfile

class AccountSettingsContent(val profile: UserProfile, val displayName: String, val entitlements: Entitlements, val onEditName: () -> Any?, val onDeleteAccount: () -> Any?, val onLaunchPremiumPaywall: (Any?) -> Any?, val activity: ActivityAction, val context: ContextAction, val feedbackVm: FeedbackAction, val subscription: ActivationState, val onBack: () -> Any?, val enabled: Boolean, val titleRes: Int, val bodyRes: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // titleRes and bodyRes were the restart flags of AccountScreen.content; the Compose
        // compiler passes its own.
        AccountScreen.content(profile, displayName, entitlements, onEditName, onDeleteAccount, onLaunchPremiumPaywall, activity, context, feedbackVm, subscription, onBack, enabled)
    }
}
