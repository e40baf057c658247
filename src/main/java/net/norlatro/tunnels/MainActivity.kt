/*
 * Hosts the app's single Compose screen and routes purchases through a paywall to activation.
 * Purchase requests from the screen run a MainActivityPurchaseTask in the lifecycle scope. That
 * task records the wanted ActivationKind in pendingPurchaseType and opens the paywall. The paywall
 * result handler then reads that field back to start activation on the view model. The theme state
 * isDark starts from the system setting and is shared by the preference sync, the toggle, the
 * system bar updater and TunnelsTheme.
 */
package net.norlatro.tunnels

import activation.ActivationKind
import activation.ActivationViewModel
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.ActivationFactoryProducer
import app.ui.callbacks.DarkThemeToggle
import app.ui.callbacks.SystemBarsThemeUpdater
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import vpn.viewmodel.ThemePreferences
import vpn.viewmodel.TunnelLog
import kotlinx.coroutines.launch
import theme.TunnelsTheme

class MainActivity : ComponentActivity() {
    /**
     * Written by the purchase task just before the paywall opens and read when a result arrives;
     * if a result comes before any task has set it, NO_ADS is used.
     */
    var pendingPurchaseType: ActivationKind = ActivationKind.NO_ADS

    val viewModel: ActivationViewModel by viewModels(
        factoryProducer = ActivationFactoryProducer(this)
    )

    /**
     * Purchased and Restored both start activation for the same pending kind; cancel and error are
     * only logged and leave activation untouched.
     */
    val paywallLauncher = PaywallActivityLauncher(
        activity = this,
        resultHandler = PaywallResultHandler { result ->
            when (result) {
                is PaywallResult.Purchased -> {
                    TunnelLog.log("[RevenueCat] Paywall purchase completed")
                    viewModel.startActivation(pendingPurchaseType)
                }
                is PaywallResult.Restored -> {
                    TunnelLog.log("[RevenueCat] Paywall restore completed")
                    viewModel.startActivation(pendingPurchaseType)
                }
                is PaywallResult.Cancelled -> {
                    TunnelLog.log("[RevenueCat] Paywall dismissed without purchase")
                }
                is PaywallResult.Error -> {
                    TunnelLog.log("[RevenueCat] WARN Paywall error: ${result.error.code} ${result.error.message}")
                }
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is edge to edge before any content is set;
        // status and navigation bars both use TRANSPARENT_SCRIM for their light and dark scrims.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.light(TRANSPARENT_SCRIM, TRANSPARENT_SCRIM),
            navigationBarStyle = SystemBarStyle.light(TRANSPARENT_SCRIM, TRANSPARENT_SCRIM))
        super.onCreate(savedInstanceState)

        // Verifies the store identity first, then opens the paywall for the chosen offering
        val launchPaywall: (Offering, ActivationKind) -> Unit = { offering, pendingType ->
            lifecycleScope.launch {
                MainActivityPurchaseTask(
                    offering = offering,
                    activity = this@MainActivity,
                    pendingType = pendingType
                ).launch()
            }
        }

        val themePreferences = ThemePreferences(applicationContext)
        setContent {
            val systemDark = isSystemInDarkTheme()
            // remember has no key, so a later system theme change does not reset this state once
            // it has been created.
            val isDark = remember { mutableStateOf(systemDark) }

            // The Unit key makes syncDarkTheme run once when the content first composes, not on
            // each recomposition.
            LaunchedEffect(Unit) {
                syncDarkTheme(themePreferences, isDark)
            }

            val scope = rememberCoroutineScope()
            val darkThemeToggle = DarkThemeToggle(scope, isDark, themePreferences)
            val view: View = LocalView.current

            // SideEffect runs after every successful recomposition, so the system bars follow each
            // change of isDark.
            SideEffect(SystemBarsThemeUpdater(this@MainActivity, view, isDark))

            TunnelsTheme(isDark.value) {
                // The content object is built and then invoked at once to emit the screen.
                TunnelsScreenContent(
                    activity = this@MainActivity,
                    launchPaywall = launchPaywall,
                    darkThemeToggle = darkThemeToggle,
                    darkTheme = isDark,
                )()
            }
        }
    }

    companion object {
        const val TRANSPARENT_SCRIM = 0
    }
}
