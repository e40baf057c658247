package net.norlatro.tunnels

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.VpnService
import android.os.Build
import android.os.SystemClock
import androidx.core.app.ServiceCompat
import api.AuthorizationStore
import app.auth.ApiServices
import app.ui.callbacks.buildNotification
import app.ui.callbacks.createNotificationChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.data.vpn.TunnelHealth
import net.norlatro.tunnels.data.vpn.VpnBlockReason
import net.norlatro.tunnels.data.vpn.VpnReconcileResult
import net.norlatro.tunnels.data.vpn.VpnReconciliationManager
import subscription.sync.ExpiryParser
import subscription.sync.LapseReason
import vpn.viewmodel.TunnelLog
import vpn.viewmodel.TunnelRegistry

/**
 * Runs exactly while the tunnel is up: [TunnelRegistry] starts it after bringing the tunnel up and
 * stops it with the tunnel. Meanwhile it stays in the foreground with the connection notification
 * (timer and traffic), ends a timed (free) session at its deadline, and rechecks the account's
 * VPN authorization mid-session ([EntitlementRecheckCoroutine]).
 *
 * Intents: [ACTION_ARM_AD_SESSION] with [EXTRA_AD_SESSION_DEADLINE_ELAPSED] (elapsedRealtime ms)
 * arms the session watchdog; [ACTION_CLEAR_AD_SESSION] drops it. The deadline is kept in the
 * "wireguard" preferences under "ad_session_deadline_elapsed" for as long as it is armed.
 */
class SafeTunnelsVpnService : VpnService() {

    /** The outcome of [checkAuthorizationStatus]. */
    data class AuthorizationStatus(
        /** Why the backend now refuses this device the VPN; null while it allows it. */
        val blockReason: LapseReason?,
        /** The backend reports no active Premium subscription. */
        val premiumLapsed: Boolean,
        /** The backend could not be asked; a preliminary check is repeated soon. */
        val lapseUnconfirmed: Boolean,
        /** When the active subscription expires (epoch ms); null when unknown or none. */
        val expireAtEpochMs: Long?,
    )

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var watchdog: Job? = null
    private var startedAtElapsed = 0L

    /** The elapsedRealtime (ms) at which the timed session ends; null for an untimed session. */
    var adSessionDeadline: Long? = null
        private set

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_ARM_AD_SESSION -> intent.getLongExtra(EXTRA_AD_SESSION_DEADLINE_ELAPSED, -1L)
                .takeIf { it > 0L }?.let(::armAdSessionWatchdog)
            ACTION_CLEAR_AD_SESSION -> clearAdSession()
        }
        // With no tunnel (a CLEAR sent after the stop) the service has nothing to do.
        if (TunnelRegistry.checkHealth(this) == TunnelHealth.DOWN) {
            if (!isRunning) stopSelf(startId)
            return START_NOT_STICKY
        }
        if (!isRunning) startSession()
        return START_NOT_STICKY
    }

    private fun startSession() {
        running = true
        startedAtElapsed = SystemClock.elapsedRealtime()
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0
        ServiceCompat.startForeground(this, NOTIFICATION_ID, buildNotification(false, 0L, 0L, 0L), type)
        TunnelLog.log("VPN service running")
        // The notification follows the session's timer and traffic.
        scope.launch {
            val manager = getSystemService(NotificationManager::class.java) ?: return@launch
            while (true) {
                delay(1_000)
                val elapsed = (SystemClock.elapsedRealtime() - startedAtElapsed) / 1_000
                val (rx, tx) = TunnelRegistry.trafficSnapshot() ?: (0L to 0L)
                manager.notify(NOTIFICATION_ID, buildNotification(true, elapsed, rx, tx))
            }
        }
        scope.launch { EntitlementRecheckCoroutine(this@SafeTunnelsVpnService).run() }
    }

    /** Ends the session at [deadlineElapsed] (elapsedRealtime ms), replacing any earlier deadline. */
    fun armAdSessionWatchdog(deadlineElapsed: Long) {
        adSessionDeadline = deadlineElapsed
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_DEADLINE, deadlineElapsed).apply()
        watchdog?.cancel()
        watchdog = scope.launch {
            delay(deadlineElapsed - SystemClock.elapsedRealtime())
            TunnelLog.log("Session time is up — stopping the tunnel")
            stopVpn()
        }
    }

    private fun clearAdSession() {
        watchdog?.cancel()
        watchdog = null
        adSessionDeadline = null
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_DEADLINE).apply()
    }

    /** Takes the tunnel down; the service stops with it. */
    fun stopVpn() {
        clearAdSession()
        TunnelRegistry.sendStop(this)
    }

    /** The user revoked the VPN permission or another VPN app took over. */
    override fun onRevoke() {
        TunnelLog.log("VPN permission revoked — stopping the tunnel")
        stopVpn()
    }

    override fun onDestroy() {
        running = false
        scope.cancel()
        clearAdSession()
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        TunnelLog.log("VPN service stopped")
        super.onDestroy()
    }

    /**
     * Asks the backend whether this device may keep its tunnel: the VPN state (blocked account,
     * quota...), stored as the VPN authorization, and the subscription (Premium and its expiry). A
     * preliminary check (an untimed, Premium session) that cannot reach the backend reports the
     * lapse as unconfirmed.
     */
    suspend fun checkAuthorizationStatus(isPreliminary: Boolean): AuthorizationStatus {
        val verdict = withContext(Dispatchers.IO) { VpnReconciliationManager(applicationContext).reconcile() }
        val blockReason = (verdict as? VpnReconcileResult.Blocked)?.reason?.let(::lapseReasonOf)
        val subscription = withContext(Dispatchers.IO) {
            runCatching { ApiServices.subscriptionApi.getSubscription() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()
        }
        val unreachable = verdict is VpnReconcileResult.Unreachable || subscription == null
        if (verdict !is VpnReconcileResult.Unreachable) {
            // The verdict becomes the stored authorization, which the app's refresh loop and the
            // VPN screen read.
            val stored = AuthorizationStore.load(applicationContext)
            AuthorizationStore.save(
                applicationContext,
                stored.copy(loggedIn = verdict !is VpnReconcileResult.LoginRequired, blockReason = blockReason),
            )
        }
        TunnelLog.log(
            "Authorization check: verdict=${verdict::class.simpleName} active=${subscription?.isActive} " +
                "preliminary=$isPreliminary",
        )
        return AuthorizationStatus(
            blockReason = blockReason,
            premiumLapsed = subscription != null && !subscription.isActive,
            lapseUnconfirmed = unreachable && isPreliminary,
            expireAtEpochMs = subscription?.takeIf { it.isActive }
                ?.let { ExpiryParser.parse(it.expireDate)?.toEpochMilli() },
        )
    }

    companion object {
        const val ACTION_ARM_AD_SESSION = "net.norlatro.tunnels.ARM_AD_SESSION"
        const val ACTION_CLEAR_AD_SESSION = "net.norlatro.tunnels.CLEAR_AD_SESSION"
        const val EXTRA_AD_SESSION_DEADLINE_ELAPSED = "net.norlatro.tunnels.AD_SESSION_DEADLINE_ELAPSED"
        private const val PREFS = "wireguard"
        private const val KEY_DEADLINE = "ad_session_deadline_elapsed"
        private const val NOTIFICATION_ID = 1001

        @Volatile
        private var running = false

        /** True while the service runs, that is while the tunnel is up. */
        @JvmStatic
        val isRunning: Boolean get() = running

        /** The same flag, under the name the start-up and refresh code read. */
        @JvmStatic
        val isConnected: Boolean get() = running

        /** The same flag, under the name the VPN screen and the recheck loop read. */
        @JvmStatic
        val adSessionCapReached: Boolean get() = running

        /** The authorization check as the compiled continuation calls it. */
        @JvmStatic
        suspend fun syncAuthorization(service: SafeTunnelsVpnService, isPreliminary: Boolean): AuthorizationStatus =
            service.checkAuthorizationStatus(isPreliminary)

        /** The lapse the screen shows for a backend block (a disabled account unless it is the quota). */
        fun lapseReasonOf(reason: VpnBlockReason): LapseReason =
            if (reason == VpnBlockReason.QUOTA_EXCEEDED) LapseReason.QUOTA_EXCEEDED else LapseReason.ACCOUNT_DISABLED
    }
}
