package app.ui

import activation.ActivationState
import androidx.compose.runtime.Composer
import billing.Entitlements
import net.norlatro.tunnels.data.auth.UserProfile

class AccountSettingsContent(val profile: UserProfile, val displayName: String, val entitlements: Entitlements, val onEditName: () -> Any?, val onDeleteAccount: () -> Any?, val onLaunchPremiumPaywall: (Any?) -> Any?, val activity: ActivityAction, val context: ContextAction, val feedbackVm: FeedbackAction, val subscription: ActivationState, val onBack: () -> Any?, val enabled: Boolean, val titleRes: Int, val bodyRes: Int) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // titleRes has its lowest bit forced on before conversion, while bodyRes goes through
        // unchanged. The two results are the final flag arguments of AccountScreen.content.
        val changedFlags = c8.o_2.b(titleRes or 1)
        val changedFlags1 = c8.o_2.b(bodyRes)
        AccountScreen.content(profile, displayName, entitlements, onEditName, onDeleteAccount, onLaunchPremiumPaywall, activity, context, feedbackVm, subscription, onBack, enabled, composer, changedFlags, changedFlags1)
        return Unit
    }
}
