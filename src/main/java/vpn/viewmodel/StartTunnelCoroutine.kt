/*
 * Runs one connect attempt: a preflight check on the IO dispatcher decides whether to go on, then
 * the server address is resolved for display, then tunnel health is polled until a handshake is
 * seen. Each outcome is written to viewModel.state by copying the current value, so fields a copy
 * does not name keep their previous values. Failure paths set status FAILED and return early. On
 * success it stamps connect times in the view model and preferences, and for timed sessions it
 * computes a deadline and sends it to the VPN service.
 */
package vpn.viewmodel

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.SafeTunnelsVpnService
import net.norlatro.tunnels.data.vpn.TunnelHealth
import net.norlatro.tunnels.data.vpn.VpnConfigStore
import vpn.viewmodel.VpnViewModel.ConnectState

class StartTunnelCoroutine(
    private val viewModel: VpnViewModel,
    private val app: Application,
    private val sessionTimed: Boolean
) {
    /**
     * Blocking work moves to Dispatchers.IO, while every state write runs in the caller's
     * coroutine context.
     */
    suspend fun start() {

        // ── Preflight: reconcile with the backend ────────────────────────────
        val connectState = withContext(Dispatchers.IO) {
            StartTunnelPreflightSuspend(viewModel, app)
        }
        // Only Synchronized, and Unreachable with a usable config, go on to connecting; every
        // other branch here sets FAILED and returns.
        when (connectState) {
            is ConnectState.Synchronized -> {
                TunnelLog.log("Reconciled: device is in sync with the server")
            }

            is ConnectState.Blocked -> {
                TunnelLog.log("Connect blocked by backend: ${connectState.reason}")
                // Blocked leaves errorMessage untouched and puts the backend reason in lapseReason
                // instead.
                viewModel.state.value = viewModel.state.value.copy(
                    status = ConnectionStatus.FAILED,
                    lapseReason = connectState.reason
                )
                return
            }

            is ConnectState.LoginRequired -> {
                TunnelLog.log("Connect blocked: session expired")
                viewModel.state.value = viewModel.state.value.copy(
                    status = ConnectionStatus.FAILED,
                    errorMessage = "Please sign in again."
                )
                return
            }

            is ConnectState.UpdateRequired -> {
                TunnelLog.log("Connect blocked: app version no longer supported")
                viewModel.state.value = viewModel.state.value.copy(
                    status = ConnectionStatus.FAILED,
                    errorMessage = "Please update SafeTunnels to continue."
                )
                return
            }

            is ConnectState.NotReady -> {
                TunnelLog.log("Server still applying configuration: ${connectState.reason}")
                viewModel.state.value = viewModel.state.value.copy(
                    status = ConnectionStatus.FAILED,
                    errorMessage = "Preparing your connection — try again in a moment."
                )
                return
            }

            is ConnectState.KeyUnavailable -> {
                TunnelLog.log("Connect blocked: ${connectState.reason}")
                viewModel.state.value = viewModel.state.value.copy(
                    status = ConnectionStatus.FAILED,
                    errorMessage = "This device can't store a VPN security key."
                )
                return
            }

            is ConnectState.Unreachable -> {
                // When the server is unreachable, connecting goes ahead only if a usable stored
                // configuration exists.
                if (!connectState.hasUsableConfig) {
                    TunnelLog.log("Connect blocked: offline with no validated configuration")
                    viewModel.state.value = viewModel.state.value.copy(
                        status = ConnectionStatus.FAILED,
                        errorMessage = "No connection to the server — check your internet."
                    )
                    return
                }
                TunnelLog.log("Server unreachable — connecting with the stored configuration")
                // Status is not changed here. The success paths later set errorMessage to null and
                // the failure paths replace it, so this notice shows only while health is being
                // polled.
                viewModel.state.value = viewModel.state.value.copy(
                    errorMessage = "Couldn't reach the server — using your saved settings"
                )
            }
        }

        // Resolve the endpoint IP for display.
        val ipText = withContext(Dispatchers.IO) {
            StartTunnelServerIpSuspend(app)
        }

        viewModel.state.value = viewModel.state.value.copy(serverEndpoint = ipText)

        // Poll the tunnel health every 500 ms until a WireGuard handshake is
        // confirmed, the tunnel reports a failure, or the attempts run out.
        var sawHealthy = false
        var attempt = 0
        // 30 attempts with a 500 ms delay each give the 15 s budget; time spent inside each health
        // check comes on top of that.
        while (attempt < 30) { // up to 15s total
            delay(500)
            // A stop request leaves the loop with sawHealthy false and attempt below 30, so it is
            // reported below as an early failure, not a timeout.
            if (TunnelRegistry.stopRequested) break
            val health = withContext(Dispatchers.IO) {
                StartTunnelHealthSuspend(app)
            }
            if (health == TunnelHealth.HEALTHY) {
                sawHealthy = true
                break
            }
            // attempt counts only unhealthy checks, so after a healthy break it holds the number
            // of checks that came before it.
            attempt++
        }

        if (!sawHealthy) {
            // attempt reaches 30 only when the loop runs out; any break leaves it lower.
            if (attempt >= 30) {
                TunnelLog.log("FAILED: no WireGuard handshake within 15s")
                viewModel.state.value = viewModel.state.value.copy(
                    status = ConnectionStatus.FAILED,
                    errorMessage = TunnelRegistry.lastError ?: "Connection timed out."
                )
                return
            }
            val error = TunnelRegistry.lastError ?: "Connection failed."
            TunnelLog.log("FAILED early: $error")
            viewModel.state.value = viewModel.state.value.copy(
                status = ConnectionStatus.FAILED,
                errorMessage = error
            )
            return
        }

        // For example, healthy on the third check means attempt is 2, which logs 1500ms; only the
        // delays are counted.
        TunnelLog.log("CONNECTED after ${(attempt + 1) * 500}ms")

        // This one elapsedRealtime reading is shared by connectedAtElapsed, the ad deadline and
        // setConnectStart, so all three use the same monotonic clock.
        val now = SystemClock.elapsedRealtime()
        viewModel.connectedAtElapsed = now

        // For timed sessions, take the session cap from the stored config
        // (maxSessionSeconds, 600 s when missing or not positive) and stamp
        // the ad-session deadline.
        if (sessionTimed) {
            val config = VpnConfigStore(app).load()
            // A missing config, a null value or a value of 0 or less gives 600; a value of 900
            // gives a deadline of now + 900000 ms.
            val durationSec = config?.maxSessionSeconds?.toLong()?.takeIf { it > 0L } ?: 600L
            val deadline = now + durationSec * 1_000L
            viewModel.adDeadlineElapsed = deadline
            viewModel.state.value = viewModel.state.value.copy(
                status = ConnectionStatus.CONNECTED,
                errorMessage = null,
                adRemainingSeconds = durationSec
            )
            // Arm the native ad-session limit in the VPN service itself.
            val armIntent = Intent(app, SafeTunnelsVpnService::class.java).apply {
                action = "net.norlatro.tunnels.ARM_AD_SESSION"
                putExtra("net.norlatro.tunnels.AD_SESSION_DEADLINE_ELAPSED", deadline)
            }
            // The service receives the same elapsedRealtime-based deadline that the view model
            // holds.
            app.startService(armIntent)
        } else {
            viewModel.state.value = viewModel.state.value.copy(status = ConnectionStatus.CONNECTED, errorMessage = null)
        }

        // The connected flag and start time are saved only after a confirmed handshake.
        viewModel.preferences.setConnected(true)
        viewModel.preferences.setConnectStart(now)

        viewModel.supportPreferences.incrementSuccessfulConnections()
    }
}
