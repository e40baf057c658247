/*
 * Wraps the account settings screen in a composable lambda that forwards twelve captured values
 * unchanged to AccountScreen.content: the profile, name, entitlements, callbacks, activity,
 * context, feedback model, subscription state and enabled flag.
 */
package app.ui

import activation.ActivationState
import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import app.feedback.FeedbackViewModel
import billing.Entitlements
import net.norlatro.tunnels.data.auth.UserProfile

/**
 * changed and changed1 are stored but not passed on, so changing them has no effect on what is
 * rendered.
 */
class AccountSettingsContent(val profile: UserProfile, val displayName: String, val entitlements: Entitlements, val onEditName: () -> Any?, val onDeleteAccount: () -> Any?, val onLaunchPremiumPaywall: (Any?) -> Any?, val activity: Activity?, val context: Context, val feedbackVm: FeedbackViewModel?, val subscription: ActivationState, val onBack: () -> Any?, val enabled: Boolean, val changed: Int, val changed1: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // changed and changed1 were the restart flags of AccountScreen.content; the Compose
        // compiler passes its own.
        AccountScreen.content(profile, displayName, entitlements, onEditName, onDeleteAccount, onLaunchPremiumPaywall, activity, context, feedbackVm, subscription, onBack, enabled)
    }
}
