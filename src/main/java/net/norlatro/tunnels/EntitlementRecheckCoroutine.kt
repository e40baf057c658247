/*
 * Runs a loop that, while the service's ad-session cap flag stays set, waits for a wake-up,
 * rechecks authorization through the service, and then either stops the VPN, arms a Free-cap
 * watchdog, or picks the next wake target. The first target comes from the expiry of a cached
 * active subscription, and later targets come from each recheck's outcome. The shared flag is read
 * before and after each wait, so clearing it elsewhere ends the loop.
 */
package net.norlatro.tunnels

import android.os.SystemClock
import com.google.android.gms.internal.ads.vs0
import vpn.viewmodel.TunnelLog
import net.norlatro.tunnels.data.vpn.VpnConfigStore
import app.notifications.BackgroundDispatchers
import app.flow.AuditLogger
import subscription.sync.ExpiryParser
import subscription.sync.WakeReason as RecheckWakeKind
import subscription.sync.SubscriptionCache

class EntitlementRecheckCoroutine(val service: SafeTunnelsVpnService) {

        suspend fun run() {
            // Decide the FIRST target from whatever SubscriptionResponse
            // cache this device already holds — NOT from live authorization.
            val context = service.applicationContext
            // An inactive cached entry is dropped, which leaves targetMillis null, as does an
            // expireDate that parses to null.
            val cached = SubscriptionCache.readCached(context)
                ?.takeIf { it.isActive }
            var targetMillis: Long? =
                cached?.let { ExpiryParser.parse(it.expireDate)?.toEpochMilli() }

            while (SafeTunnelsVpnService.adSessionCapReached) {
                // The returned wake kind only chooses the log text below; the same recheck follows
                // either way.
                val wake =
                    vs0.b(BackgroundDispatchers.delayDispatcher, targetMillis, 1800000L)
                TunnelLog.log(
                    when (wake) {
                        RecheckWakeKind.PUSH ->
                            "[Sync] VPN authorization-recheck loop woke via push signal"
                        RecheckWakeKind.EXPIRY ->
                            if (targetMillis != null) {
                                "[Sync] VPN authorization-recheck loop " +
                                        "woke via exact-expiry timer (target=$targetMillis)"
                            } else {
                                "[Sync] VPN authorization-recheck loop woke " +
                                        "via fallback backstop (1800000ms)"
                            }
                    },
                )

                // The flag is read again after the wait, so a session that ended during the wait
                // is not rechecked.
                if (!SafeTunnelsVpnService.adSessionCapReached) break
                TunnelLog.log(
                    "[Sync] VPN authorization-recheck calling checkAuthorizationStatus()",
                )
                val outcome =
                    service.checkAuthorizationStatus(isPreliminary = service.adSessionDeadline == null)

                if (outcome.blockReason != null) {
                    // Any non-null block reason ends the session: it is logged and recorded, the
                    // VPN is stopped, and the loop exits.
                    TunnelLog.log(
                        "VPN authorization lapsed (" +
                                "${outcome.blockReason}) mid-session — " +
                                "disconnecting now",
                    )
                    AuditLogger.record(outcome.blockReason)
                    service.stopVpn()
                    break
                }

                // Without an armed ad-session deadline, a Premium lapse
                // mid-session keeps the session running under the Free cap.
                if (outcome.premiumLapsed && service.adSessionDeadline == null) {
                    // A missing config, or a missing or non-positive maxSessionSeconds, falls back
                    // to 600 s. For example, 0 gives 600 s, so the deadline is now + 600000 ms.
                    val freeCapSeconds =
                        VpnConfigStore(service.applicationContext).load()
                            ?.maxSessionSeconds?.toLong()?.takeIf { it > 0 } ?: 600L
                    TunnelLog.log(
                        "[Sync] Premium lapsed mid-session — session " +
                                "continues under the Free cap (${freeCapSeconds}s from now), " +
                                "NOT disconnected",
                    )
                    // The deadline is on the elapsedRealtime clock, unlike the epoch-millisecond
                    // wake targets.
                    service.armAdSessionWatchdog(
                        SystemClock.elapsedRealtime() + freeCapSeconds * 1000L,
                    )
                }

                // An unconfirmed lapse rechecks again in one minute;
                // otherwise the next wake-up targets the returned expiry.
                targetMillis = if (outcome.lapseUnconfirmed) {
                    System.currentTimeMillis() + 60000L
                } else {
                    // This may be null, which leaves the next wait with no exact target.
                    outcome.expireAtEpochMs
                }
            }
        }
    }
