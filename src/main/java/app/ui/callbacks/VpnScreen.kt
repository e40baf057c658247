@file:JvmName("VpnScreenKt")

package app.ui.callbacks

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.AuthViewModel
import activation.ActivationViewModel
import app.auth2.DeviceAuthViewModel
import app.ui.AppsScreen
import app.ui.HomeScreen
import app.ui.PremiumScreen
import app.ui.components.NavBar
import app.ui.components.NavTab
import app.ui.components.UpdateDialog
import app.ui.components.VpnDisclosureDialog
import app.ui.theme.screenBackground
import vpn.viewmodel.ConnectionStatus
import vpn.viewmodel.UpdateCheckResult
import vpn.viewmodel.VpnViewModel
import subscription.sync.LapseReason

/**
 * Hosts the home, apps and profile tabs with a bottom nav bar, and gates every connection behind
 * the disclosure and VPN consent.
 */
@Composable
fun VpnScreen(
    onLogout: () -> Unit,
    onPurchase: PurchaseLauncher,
    activationViewModel: ActivationViewModel,
    deviceAuthViewModel: DeviceAuthViewModel,
    darkTheme: Boolean,
    onToggleDarkTheme: DarkThemeToggle,
) {
    val appsController: AppsController = viewModel()
    val uriHandler = androidx.compose.ui.platform.LocalUriHandler.current
    val vpnViewModel: VpnViewModel = viewModel()
    val state by vpnViewModel.state.collectAsState()

    // The tab is held with remember only, so it goes back to HOME whenever this composable leaves
    // composition.
    var tab by remember { mutableStateOf(NavTab.HOME) }

    val context = androidx.compose.ui.platform.LocalContext.current

    val authViewModel: AuthViewModel = viewModel()
    val authState by authViewModel.uiState.collectAsState()

    val entitlements = authState.entitlements
    val isPremium   = entitlements.isPremium
    val adFree      = entitlements.adFree
    val notAdFree   = !adFree

    val sharedPrefs = remember { context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE) }

    val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        // The flag is written whatever the user answers; NotificationPermissionAction reads it to
        // open settings instead of prompting again.
        sharedPrefs.edit().putBoolean("notif_perm_asked_once", true).apply()
    }

    LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Seeded from prefs once; onAccept writes both the pref and this state so they stay in step.
    var disclosureAccepted by remember { mutableStateOf(sharedPrefs.getBoolean("vpn_disclosure_accepted", false)) }
    var showDisclosure by remember { mutableStateOf(false) }

    val requestNotificationPerm = NotificationPermissionAction(context, sharedPrefs, notificationPermissionLauncher)

    val reconfiguring = state.transitioning
    var reconfigureRequested by remember { mutableStateOf(false) }
    // Reconfiguring is split by whether onReconnect asked for it, which is the only place
    // reconfigureRequested is set; it is cleared when that reconfiguration ends.
    LaunchedEffect(reconfiguring) { if (!reconfiguring) reconfigureRequested = false }
    val reconfiguringOnRequest = reconfiguring && reconfigureRequested
    val reconfiguringOnItsOwn = reconfiguring && !reconfigureRequested

    // ── Update dialog ──
    val updateInfoState = remember { mutableStateOf<UpdateCheckResult>(UpdateCheckResult.UpToDate) }
    val updateInfo by updateInfoState
    // Kept as a MutableState, not just a delegate, so UpdateDismissAction can clear it.
    val showUpdateDialogState = remember { mutableStateOf(false) }
    var showUpdateDialog by showUpdateDialogState

    LaunchedEffect(Unit) {
        // Runs once per entry into composition; the dialog opens only when the result is
        // UpdateAvailable.
        versionCheck(context, updateInfoState, showUpdateDialogState)
    }

    // updateInfo starts as UpToDate, so both checks are needed before the cast below.
    if (showUpdateDialog && updateInfo is UpdateCheckResult.UpdateAvailable) {
        val info = updateInfo as UpdateCheckResult.UpdateAvailable
        UpdateDialog(
            newVersion = info.newVersion,
            downloadUrl = info.downloadUrl,
            isMajor = info.isMajor,
            releaseNotes = info.releaseNotes,
            onDismiss = UpdateDismissAction(info, showUpdateDialogState)
        )
    }

    // ── VPN permission (VpnService.prepare) ──
    var awaitingVpnPermission by remember { mutableStateOf(false) }
    var vpnPermissionDenied by remember { mutableStateOf(false) }

    val vpnPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        awaitingVpnPermission = false
        if (result.resultCode == Activity.RESULT_OK) {
            vpnViewModel.connect(context, isPremium, notAdFree)
        } else {
            vpnPermissionDenied = true
        }
    }

    val onReconnect: () -> Unit = {
        reconfigureRequested = true
        vpnViewModel.reconnect(context, isPremium)
    }

    val isSignedIn = authState.isSignedIn
    val notSignedIn = !isSignedIn

    // The toggle stays usable while reconnecting, but not while a disconnect is in progress
    val canToggle = (state.reconnecting || state.status != ConnectionStatus.DISCONNECTING) &&
            !reconfiguring && isSignedIn

    // prepare returns null once VPN consent is already held; then the connection starts straight
    // away without the system dialog.
    val startConnection: () -> Unit = {
        requestNotificationPerm()
        val prepareIntent = VpnService.prepare(context)
        if (prepareIntent != null) {
            // Stops a second consent activity from being launched while the first is still
            // pending.
            if (!awaitingVpnPermission) {
                awaitingVpnPermission = true
                vpnPermissionDenied = false
                vpnPermissionLauncher.launch(prepareIntent)
            }
        } else {
            vpnViewModel.connect(context, isPremium, notAdFree)
        }
    }

    val onToggle: () -> Unit = {
        if (state.status == ConnectionStatus.CONNECTED || state.status == ConnectionStatus.CONNECTING || state.reconnecting) {
            vpnViewModel.disconnect()
        } else if (!disclosureAccepted) {
            showDisclosure = true
        } else {
            startConnection()
        }
    }

    // ── Disclosure dialog — shown before the first connection ──
    if (showDisclosure) {
        // remember keeps one lambda instance across recompositions.
        val onDismissDisclosure = remember { { showDisclosure = false } }
        VpnDisclosureDialog(
            onDismiss = onDismissDisclosure,
            onAccept = {
                sharedPrefs.edit().putBoolean("vpn_disclosure_accepted", true).apply()
                disclosureAccepted = true
                showDisclosure = false
                startConnection()
            }
        )
    }

    // ── Main layout ──
    Box(modifier = Modifier.fillMaxSize().screenBackground().statusBarsPadding()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.weight(1f)) {
                when (tab) {
                    NavTab.HOME -> {
                        // Reconnecting is treated as connected so the home screen keeps its
                        // connected look during the retry.
                        val isConnected = state.status == ConnectionStatus.CONNECTED || state.reconnecting
                        val vpnStatus = when {
                            // Reconnecting overrides whatever status is current.
                            state.reconnecting -> "Reconnecting…"
                            else -> when (state.status) {
                                ConnectionStatus.DISCONNECTED -> "Not Connected"
                                ConnectionStatus.CONNECTING   -> "Connecting..."
                                ConnectionStatus.CONNECTED    -> "Connection Secure"
                                ConnectionStatus.DISCONNECTING-> "Disconnecting..."
                                ConnectionStatus.FAILED       -> "Connection Failed"
                            }
                        }
                        val onOpenPremium = remember { { tab = NavTab.PREMIUM } }
                        val onOpenApps = remember { { tab = NavTab.APPS } }
                        // A lapse message takes precedence over state.errorMessage in the message
                        // passed to HomeScreen.
                        val lapseMessage: String? = when (state.lapseReason) {
                            LapseReason.DISABLED -> "VPN unavailable — your account has been disabled. Contact support."
                            LapseReason.QUOTA  -> "Daily quota exceeded — VPN paused until it resets."
                            else -> null
                        }
                        // Keyed on the handler, so a new handler produces a new lambda.
                        val onOpenLink = remember(uriHandler) { { target: String -> uriHandler.openUri(target) } }

                        HomeScreen(
                            isConnected            = isConnected,
                            statusText             = vpnStatus,
                            establishedAt          = state.establishedAt,
                            serverName             = state.serverName,
                            onToggle               = onToggle,
                            onHelp                 = {},
                            onOpenPremium          = onOpenPremium,
                            onOpenApps             = onOpenApps,
                            canToggle              = canToggle,
                            message                = lapseMessage ?: state.errorMessage,
                            hasWarning             = state.hasWarning,
                            onReconnect            = onReconnect,
                            quotaResetAt           = state.quotaResetAt,
                            reconnecting           = state.reconnecting,
                            bytesIn                = state.bytesIn,
                            bytesOut               = state.bytesOut,
                            adFree                 = entitlements.adFree,
                            isPremium              = isPremium,
                            reconfiguringOnItsOwn  = reconfiguringOnItsOwn,
                            reconfiguringOnRequest = reconfiguringOnRequest,
                            onOpenLink             = onOpenLink,
                            notSignedIn            = notSignedIn,
                            sessionSecondsLeft     = state.adRemainingSeconds,
                            browserThroughVpn      = state.browserThroughVpn,
                            onBrowserVpnToggle     = { enabled -> vpnViewModel.setBrowserVpn(enabled) },
                        )
                    }
                    NavTab.PREMIUM -> {
                        val onBack = remember { { tab = NavTab.HOME } }
                        PremiumScreen(adFree, onBack, null, onLogout, onPurchase, activationViewModel, darkTheme, onToggleDarkTheme)
                    }
                    NavTab.APPS -> {
                        val onOpenLink = remember(uriHandler) { { target: String -> uriHandler.openUri(target) } }
                        AppsScreen(null, appsController, onOpenLink)
                    }
                }
            }
            NavBar(
                selected = tab,
                onSelect = remember { { selected: NavTab -> tab = selected } },
                modifier = Modifier.navigationBarsPadding()
            )
        }
    }
}
