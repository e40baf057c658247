/*
 * Keeps the VPN dashboard state in one MutableStateFlow of VpnUiState, which several long-running
 * coroutines in viewModelScope read and update. At construction it probes tunnel health to rebuild
 * the screen and clear a stale saved connection flag. It then starts a one-second uptime and
 * ad-countdown ticker, a ten-second health watch, a one-second traffic meter, and collectors for
 * authorization and plan changes. User actions go through startTunnel, stopTunnel, reconnect,
 * disconnect and setBrowserVpn. The transitioning flag in the state pauses the ticker and the
 * health watch while a stop or restart runs, and startJob and reconnectJob let stopTunnel cancel a
 * connect that is still in flight.
 */
package vpn.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.SupportPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.SafeTunnelsVpnService
import net.norlatro.tunnels.data.vpn.TunnelHealth
import net.norlatro.tunnels.data.vpn.VpnBlockReason
import net.norlatro.tunnels.data.vpn.VpnConfigStore
import net.norlatro.tunnels.data.vpn.VpnReconcileResult
import net.norlatro.tunnels.data.vpn.VpnReconciliationManager
import subscription.sync.AuthorizationLog
import subscription.sync.AuthorizationSync
import subscription.sync.LapseReason
import subscription.sync.PlanKind
import sync.BackendSync

/**
 * Each loop and collector started in init runs in viewModelScope, so all of them end when the
 * ViewModel is cleared.
 */
class VpnViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Only the first value of each of its flows is read at startup; later changes are not observed
     * here.
     */
    internal val preferences = VpnPreferences(app)
    /**
     * Holds the "browser_through_vpn" flag. setBrowserVpn writes it, stopTunnel resets it to
     * false, and startup reads it back into the state.
     */
    private val vpnPrefs: SharedPreferences =
        app.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE)
    internal val supportPreferences = SupportPreferences(app)
    /**
     * Internal so that helpers handed this view model, such as StartTunnelCoroutine and
     * VpnStateEmitter, can write it; the UI only gets the read-only uiState.
     */
    internal val state = MutableStateFlow(VpnUiState())
    val uiState = state.asStateFlow()

    /**
     * An SystemClock.elapsedRealtime timestamp. The setter copies every assignment, null included,
     * into establishedAt so the UI and the ticker's uptime use the same start.
     */
    internal var connectedAtElapsed: Long? = null
        set(value) {
            field = value
            state.update { it.copy(establishedAt = value) }
        }
    /**
     * An absolute elapsedRealtime deadline for the ad-limited session. It is loaded at startup and
     * kept across a browser-mode reconnect so the timer can be re-armed; start, stop and a failed
     * reconnect clear it.
     */
    internal var adDeadlineElapsed: Long? = null
    /**
     * Kept so stopTunnel can cancel a connect flow that is still running.
     */
    private var startJob: Job? = null
    private var reconnectJob: Job? = null

    init {
        viewModelScope.launch {
            // first() takes a single snapshot of each preference flow; the rest of this block
            // works from these values.
            val savedConnected = preferences.connected.first()
            val connectedAt = preferences.connectStart.first()
            val server = preferences.selectedServer.first()

            // Probe the tunnel itself rather than the cached preference, so a tunnel
            // stopped while the process was dead is shown as disconnected.
            val health = withContext(Dispatchers.IO) { VpnHealthSuspend(this@VpnViewModel) }
            val vpnRunning = health == TunnelHealth.HEALTHY
            val capped = SafeTunnelsVpnService.adSessionCapReached
            val browserThroughVpn = vpnPrefs.getBoolean("browser_through_vpn", false)
            val wireguardPrefs = getApplication<Application>()
                .getSharedPreferences("wireguard", Context.MODE_PRIVATE)

            // Host part of the endpoint, with IPv6 brackets removed.
            val endpoint = if (vpnRunning) {
                // Examples: "vpn.example:51820" becomes "vpn.example" and "[fd00::1]:51820"
                // becomes "fd00::1". A value with no colon is returned whole, and ":51820" leaves
                // an empty host, which ifEmpty replaces with the raw string.
                VpnConfigStore(getApplication<Application>()).load()?.serverEndpoint?.let { raw ->
                    if (raw.startsWith("[")) raw.substringBefore("]").removePrefix("[")
                    else raw.substringBeforeLast(":").ifEmpty { raw }
                }
            } else {
                null
            }

            // Example: if elapsedRealtime is 125000 ms and connectedAt is 5000 ms, uptime is 120
            // s. maxOf clamps a negative difference to 0 when the stored start is later than the
            // current clock.
            val initialUptime = if (vpnRunning && connectedAt != null) {
                maxOf(0L, (SystemClock.elapsedRealtime() - connectedAt) / 1000)
            } else {
                0L
            }

            connectedAtElapsed = if (vpnRunning) connectedAt else null
            adDeadlineElapsed = if (vpnRunning) {
                // The -1 default and takeIf turn a missing or non-positive stored deadline into
                // null.
                wireguardPrefs.getLong("ad_session_deadline_elapsed", -1L).takeIf { it > 0L }
            } else {
                null
            }

            val initialAdRemaining = if (vpnRunning && adDeadlineElapsed != null) {
                // Example: a deadline of 65000 ms at elapsedRealtime 5000 ms gives 60 s left; a
                // deadline that has already passed gives 0.
                maxOf(0L, (adDeadlineElapsed!! - SystemClock.elapsedRealtime()) / 1000)
            } else {
                null
            }

            // The whole state is replaced, so any field not listed here takes its VpnUiState
            // default.
            state.value = VpnUiState(
                status = if (vpnRunning) ConnectionStatus.CONNECTED else ConnectionStatus.DISCONNECTED,
                uptimeSeconds = initialUptime,
                selectedServer = server,
                serverEndpoint = endpoint,
                browserThroughVpn = browserThroughVpn,
                adRemainingSeconds = initialAdRemaining,
                establishedAt = connectedAtElapsed,
            )

            // Bring the saved connection flag in line with the probed tunnel.
            if (!vpnRunning && savedConnected) {
                preferences.setConnected(false)
                preferences.setConnectStart(null)
            }

            // Teardown runs only when the capped flag is set, the probe did not report HEALTHY,
            // and it reported DEGRADED; VpnInitSuspend then runs on the IO dispatcher.
            if (capped && !vpnRunning && health == TunnelHealth.DEGRADED) {
                TunnelLog.log("Startup: tunnel running but unhealthy - tearing it down")
                withContext(Dispatchers.IO) { VpnInitSuspend(this@VpnViewModel) }
            }
        }

        viewModelScope.launch {
            // The first tick comes one second after start, and each later tick comes one second
            // after the previous one finishes.
            delay(1000)
            while (true) {
                val current = state.value
                if (current.status == ConnectionStatus.CONNECTED && !current.transitioning) {
                    // Without a recorded start, uptime just grows by one per tick from the last
                    // shown value.
                    val uptime = connectedAtElapsed?.let {
                        maxOf(0L, (SystemClock.elapsedRealtime() - it) / 1000)
                    } ?: (current.uptimeSeconds + 1)
                    val adRemaining = current.adRemainingSeconds
                    if (adRemaining != null) {
                        // The countdown drops by one per tick instead of being recomputed from
                        // adDeadlineElapsed. For example 3 becomes 2, then 1, and on the tick that
                        // sees 1 the tunnel is stopped.
                        if (adRemaining <= 1) {
                            // The ad session ran out: end the tunnel.
                            state.value = current.copy(uptimeSeconds = 0, adRemainingSeconds = null)
                            stopTunnel()
                        } else {
                            state.value = current.copy(
                                uptimeSeconds = uptime,
                                adRemainingSeconds = adRemaining - 1
                            )
                        }
                    } else {
                        state.value = current.copy(uptimeSeconds = uptime)
                    }
                }
                delay(1000)
            }
        }

        // Watch the tunnel's live health while connected, so the dashboard does not keep
        // showing CONNECTED after the tunnel broke.
        viewModelScope.launch {
            // Local to this loop. It counts consecutive DEGRADED results across the ten-second
            // checks.
            var unhealthyStreak = 0
            while (true) {
                val current = state.value
                if (current.status == ConnectionStatus.CONNECTED && !current.transitioning) {
                    val appContext = getApplication<Application>()
                    when (withContext(Dispatchers.IO) { VpnHealthCheckSuspend(appContext) }) {
                        TunnelHealth.HEALTHY -> unhealthyStreak = 0
                        // A handshake still settling neither counts as a failure nor resets the streak.
                        TunnelHealth.HANDSHAKING -> Unit
                        // Disconnect is handled by writing the state and the saved flags directly,
                        // not by calling stopTunnel.
                        TunnelHealth.DOWN -> {
                            unhealthyStreak = 0
                            TunnelLog.log("Health watch: tunnel is gone")
                            state.update {
                                it.copy(
                                    status = ConnectionStatus.DISCONNECTED,
                                    uptimeSeconds = 0,
                                    tunnelAddress = null
                                )
                            }
                            preferences.setConnected(false)
                            preferences.setConnectStart(null)
                        }
                        TunnelHealth.DEGRADED -> {
                            unhealthyStreak++
                            // Require two consecutive failures before acting.
                            if (unhealthyStreak >= 2) {
                                // Resetting means another two DEGRADED checks, about 20 s, are
                                // needed before the next reconcile. Example: DEGRADED,
                                // HANDSHAKING, DEGRADED reaches 2 and acts, because HANDSHAKING
                                // leaves the count unchanged.
                                unhealthyStreak = 0
                                TunnelLog.log("Health watch: tunnel degraded — reconciling")
                                val reconcile = withContext(Dispatchers.IO) {
                                    VpnReconcileSuspend(appContext)
                                }
                                // State is read again because VpnReconcileSuspend suspended, and the user
                                // may have disconnected or started a transition meanwhile.
                                val afterReconcile = state.value
                                if (afterReconcile.status == ConnectionStatus.CONNECTED &&
                                    !afterReconcile.transitioning
                                ) {
                                    when (reconcile) {
                                        is VpnReconcileResult.Synchronized -> {
                                            TunnelLog.log("Health watch: restarting the tunnel")
                                            // While transitioning is true, the ticker and this
                                            // watch pause. The finally block clears the flag even
                                            // if VpnApplySuspend throws or the coroutine is cancelled.
                                            state.update { it.copy(transitioning = true) }
                                            try {
                                                withContext(Dispatchers.IO) { VpnApplySuspend(appContext) }
                                            } finally {
                                                state.update { it.copy(transitioning = false) }
                                            }
                                        }
                                        is VpnReconcileResult.Blocked -> {
                                            TunnelLog.log("Health watch: backend now blocks this device")
                                            stopTunnel()
                                        }
                                        else -> {
                                            // Other outcomes leave the tunnel alone; the next streak retries.
                                            TunnelLog.log("Health watch: no verdict yet")
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Failures seen before a disconnect or transition do not carry over into the
                    // next connected period.
                    unhealthyStreak = 0
                }
                // Unlike the ticker, the first check happens right away, with no delay before it.
                delay(10_000)
            }
        }

        // Traffic meter built from deltas of the tunnel's byte counters.
        viewModelScope.launch {
            // -1 means no baseline yet, so the first reading after a reset only records the
            // counters.
            var lastIn = -1L
            var lastOut = -1L
            while (true) {
                delay(1000)
                val current = state.value
                // Counters are also read while a transition is in progress.
                val traffic = if (current.status == ConnectionStatus.CONNECTED ||
                    current.transitioning
                ) {
                    withContext(Dispatchers.IO) { VpnTrafficSuspend() }
                } else {
                    null
                }
                // Not being connected or getting no counters drops the baseline, so a later
                // session starts measuring afresh.
                if (traffic == null) {
                    lastIn = -1L
                    lastOut = -1L
                } else {
                    val (rx, tx) = traffic
                    // The delta is added only when a baseline exists and neither counter went
                    // backwards. Example: 1000/500 followed by 1600/700 adds 600 in and 200 out. A
                    // drop, such as counters restarting with a new tunnel, skips that tick and
                    // just re-baselines.
                    if (lastIn >= 0 && lastOut >= 0 && rx >= lastIn && tx >= lastOut) {
                        val dRx = rx - lastIn
                        val dTx = tx - lastOut
                        if (dRx > 0 || dTx > 0) {
                            state.update { it.copy(bytesIn = it.bytesIn + dRx, bytesOut = it.bytesOut + dTx) }
                        }
                    }
                    lastIn = rx
                    lastOut = tx
                }
            }
        }

        // The dashboard mirrors the persisted authorization gate live.
        viewModelScope.launch {
            // Each decision rebuilds only the gate field from its loggedIn and commercialLockout
            // values; the rest of the state is untouched.
            AuthorizationLog.changes.collect { decision ->
                state.update { s ->
                    s.copy(
                        gate = AuthorizationSync.buildGate(
                            loggedIn = decision.loggedIn,
                            commercialLockout = decision.commercialLockout
                        )
                    )
                }
            }
        }

        // A lapse found mid-session (the app's refresh loop, the service's recheck) ends the tunnel
        // and shows why.
        viewModelScope.launch {
            // VpnStateEmitter serves as the flow collector, so each authorization event is handed
            // to it along with this view model.
            AuthorizationLog.events.collect(VpnStateEmitter(this@VpnViewModel))
        }

        // A tunnel must not carry over into a changed plan.
        viewModelScope.launch {
            // Every emitted change is handled. The tunnel is stopped when it is connected or
            // mid-transition, and nothing happens when it is disconnected.
            PlanKind.changes.collect {
                val current = state.value
                if (current.status == ConnectionStatus.CONNECTED || current.transitioning) {
                    TunnelLog.log("Subscription changed — ending the tunnel; reconnect to continue")
                    stopTunnel()
                }
            }
        }
    }

    // Reconciles the device with the backend before connecting and maps the outcome.
    internal suspend fun reconcileBeforeConnect(context: Context): ConnectState {
        // Suspends until awaitInterfaceReady returns, then maps each VpnReconcileResult case to
        // exactly one ConnectState.
        return when (val result = VpnReconciliationManager(context).awaitInterfaceReady()) {
            is VpnReconcileResult.Synchronized -> {
                // A failed refresh does not hold back the connection.
                runCatching { BackendSync.refresh() }
                ConnectState.Synchronized
            }
            is VpnReconcileResult.Blocked -> ConnectState.Blocked(
                when (result.reason) {
                    VpnBlockReason.ACCOUNT_DISABLED -> LapseReason.ACCOUNT_DISABLED
                    VpnBlockReason.QUOTA_EXCEEDED -> LapseReason.QUOTA_EXCEEDED
                    else -> LapseReason.ACCOUNT_DISABLED
                }
            )
            is VpnReconcileResult.Pending -> ConnectState.NotReady(result.reason)
            is VpnReconcileResult.LoginRequired -> ConnectState.LoginRequired
            is VpnReconcileResult.UpdateRequired -> ConnectState.UpdateRequired
            is VpnReconcileResult.KeyUnavailable -> ConnectState.KeyUnavailable(result.reason)
            is VpnReconcileResult.Unreachable ->
                ConnectState.Unreachable(VpnConfigStore(context).load() != null)
        }
    }

    fun setBrowserVpn(enabled: Boolean) {
        // Captured before any writes. When not connected, only the saved flag and the state
        // change, and no reconnect runs.
        val wasConnected = state.value.status == ConnectionStatus.CONNECTED

        vpnPrefs.edit().putBoolean("browser_through_vpn", enabled).apply()

        state.update { it.copy(browserThroughVpn = enabled) }

        if (!wasConnected) return

        // Cancelling the previous job keeps two quick toggles from running overlapping reconnects.
        reconnectJob?.cancel()
        reconnectJob = viewModelScope.launch {
            val app = getApplication<Application>()
            // transitioning = true pauses the ticker and the health watch during the swap; the
            // traffic meter keeps reading counters.
            state.update {
                it.copy(status = ConnectionStatus.DISCONNECTING, errorMessage = null, transitioning = true)
            }
            withContext(Dispatchers.IO) { BrowserVpnApplySuspend(app) }

            // Waits at most 20 × 300 ms = 6 s while SafeTunnelsVpnService.adSessionCapReached
            // stays true, then continues either way.
            for (attempt in 0 until 20) {
                if (!SafeTunnelsVpnService.adSessionCapReached) break
                delay(300)
            }

            preferences.setConnected(false)
            state.update { it.copy(status = ConnectionStatus.CONNECTING) }
            withContext(Dispatchers.IO) { BrowserVpnEnableSuspend(app) }

            var reconnected = false
            // Polls every 500 ms, up to 30 times (about 15 s). If TunnelRegistry.stopRequested is
            // seen, the loop exits and the attempt counts as failed.
            for (attempt in 0 until 30) {
                delay(500)
                if (TunnelRegistry.stopRequested) break
                if (withContext(Dispatchers.IO) { BrowserVpnHealthySuspend(app) }) {
                    reconnected = true
                    break
                }
            }

            if (!reconnected) {
                state.update {
                    it.copy(
                        status = ConnectionStatus.FAILED,
                        transitioning = false,
                        errorMessage = TunnelRegistry.lastError
                            ?: "Reconnect failed."
                    )
                }
                preferences.setConnected(false)
                // Clearing the deadline here means no ad-session timer is re-armed after a failed
                // reconnect.
                adDeadlineElapsed = null
                return@launch
            }

            state.update { it.copy(status = ConnectionStatus.CONNECTED, transitioning = false) }
            preferences.setConnected(true)

            // Re-arm the ad-session timer with the preserved deadline
            val deadline = adDeadlineElapsed
            if (deadline != null) {
                app.startService(Intent(app, SafeTunnelsVpnService::class.java).apply {
                    action = "net.norlatro.tunnels.ARM_AD_SESSION"
                    putExtra("net.norlatro.tunnels.AD_SESSION_DEADLINE_ELAPSED", deadline)
                })
            }
        }
    }

    fun startTunnel(capped: Boolean) {
        // Clears the status log so it shows only this attempt.
        TunnelLog.statusFlow.value = emptyList()
        TunnelLog.log("=== startTunnel (capped=$capped) ===")
        val app = getApplication<Application>()
        // Both timers are reset before the job starts. Through the setter, this also clears
        // establishedAt.
        connectedAtElapsed = null
        adDeadlineElapsed = null
        // gate and lapseReason are cleared along with the counters, so nothing from an earlier
        // session stays on screen.
        state.value = state.value.copy(
            status = ConnectionStatus.CONNECTING,
            uptimeSeconds = 0,
            tunnelAddress = null,
            errorMessage = null,
            gate = null,
            adRemainingSeconds = null,
            bytesIn = 0,
            bytesOut = 0,
            lapseReason = null,
        )
        // The whole connect flow (reconcile, bring-up, handshake, timed session) runs there.
        startJob = viewModelScope.launch {
            // The job is stored in startJob so stopTunnel can cancel it.
            StartTunnelCoroutine(this@VpnViewModel, app, capped).start()
        }
    }

    // Tears the tunnel down off the main thread and waits for the service to stop.
    fun stopTunnel() {
        val app = getApplication<Application>()
        // A pending reconnect or start is cancelled so it cannot bring the tunnel back after this stop.
        reconnectJob?.cancel()
        startJob?.cancel()

        // Stopping always turns browser mode off, in both the saved flag and the state below.
        vpnPrefs.edit().putBoolean("browser_through_vpn", false).apply()

        state.value = state.value.copy(
            status = ConnectionStatus.DISCONNECTING,
            browserThroughVpn = false,
            transitioning = true
        )

        viewModelScope.launch {
            // StopTunnelCoroutine runs on IO first; afterwards the code waits at most 30 × 500 ms
            // = 15 s while adSessionCapReached is true.
            withContext(Dispatchers.IO) { StopTunnelCoroutine(app).run() }

            for (attempt in 0 until 30) {
                if (!SafeTunnelsVpnService.adSessionCapReached) break
                delay(500)
            }

            // Timers and the state are reset only after that wait, so the UI shows DISCONNECTING
            // until then.
            connectedAtElapsed = null
            adDeadlineElapsed = null
            state.value = state.value.copy(
                status = ConnectionStatus.DISCONNECTED,
                uptimeSeconds = 0,
                tunnelAddress = null,
                adRemainingSeconds = null,
                bytesIn = 0,
                bytesOut = 0,
                transitioning = false
            )
            preferences.setConnected(false)
            preferences.setConnectStart(null)

            // Clear the persisted ad-session deadline in the service.
            app.startService(Intent(app, SafeTunnelsVpnService::class.java).apply {
                action = "net.norlatro.tunnels.CLEAR_AD_SESSION"
            })
        }
    }

    /** Connects; a non-Premium session is timed (the server's maxSessionSeconds, else 600 s). */
    fun connect(context: Context, isPremium: Boolean, notAdFree: Boolean) {
        TunnelLog.log("Connect requested (premium=$isPremium, ads=$notAdFree)")
        // The premium flag alone decides whether the session is capped.
        startTunnel(capped = !isPremium)
    }

    /** Takes the tunnel down, then connects again once it is down. */
    fun reconnect(context: Context, isPremium: Boolean) {
        // stopTunnel sets DISCONNECTING synchronously before it launches, so the wait below cannot
        // match an earlier DISCONNECTED and only ends once this stop completes.
        stopTunnel()
        state.update { it.copy(reconnecting = true) }
        // Assigned after stopTunnel has cancelled any older reconnectJob. A later stopTunnel, such
        // as through disconnect, cancels this pending reconnect.
        reconnectJob = viewModelScope.launch {
            state.first { it.status == ConnectionStatus.DISCONNECTED }
            state.update { it.copy(reconnecting = false) }
            connect(context, isPremium, notAdFree = !isPremium)
        }
    }

    /** Ends the tunnel, or a connect still under way. */
    fun disconnect() {
        stopTunnel()
        // stopTunnel cancels a pending reconnect job, so the flag is cleared here, where that job
        // can no longer clear it.
        state.update { it.copy(reconnecting = false) }
    }

    /**
     * The outcomes returned by reconcileBeforeConnect; each one corresponds to one
     * VpnReconcileResult case.
     */
    sealed class ConnectState {
        object Synchronized : ConnectState()
        data class Blocked(val reason: LapseReason) : ConnectState()
        object LoginRequired : ConnectState()
        object UpdateRequired : ConnectState()
        data class KeyUnavailable(val reason: String) : ConnectState()
        data class NotReady(val reason: String) : ConnectState()
        data class Unreachable(val hasUsableConfig: Boolean) : ConnectState()
    }
}
