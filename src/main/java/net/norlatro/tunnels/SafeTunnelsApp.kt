/*
 * Sets up process-wide singletons at startup (logging, auth, server clock, API services, cached
 * app config, sync preference stores and session registrations, ads, RevenueCat purchases and
 * push), then runs a refresh loop only while the app is in the foreground. A process lifecycle
 * observer starts the loop on onStart and cancels it on onStop, and foregroundJob holds at most
 * one loop. On each pass, when the user is signed in, the loop reconciles entitlements, runs a
 * resume sync, disconnects the VPN if the stored authorization is blocked, and launches a separate
 * refresh. It then passes the push signals, the cached subscription expiry and an hour-long
 * fallback to vs0.b. The WakeReason that comes back becomes the trigger label for the next pass.
 */
package net.norlatro.tunnels

import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.auth.ApiServices
import app.auth.AuthPreferences
import api.AuthorizationStore
import api.ServerClock
import app.billing2.AppInitCustomerInfoCallback
import app.billing2.CustomerInfoLogger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.vs0
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import app.config.AppConfigCache
import app.notifications.BackgroundDispatchers
import app.auth.ProfileCache
import drivers.QuotaCache
import app.ui.RefreshKeysProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.norlatro.tunnels.data.appconfig.AppConfig
import push.PushSetup
import push.PushSignals
import refresh.AppContextProvider
import refresh.AuthorizationCheck
import subscription.sync.AuthorizationLog
import refresh.DefaultRefreshPolicy
import refresh.EntitlementSource
import subscription.sync.ExpiryParser
import refresh.ForegroundRefresher
import refresh.RefreshCompletion
import refresh.RefreshStep
import subscription.sync.SubscriptionCache
import subscription.sync.WakeReason
import app.sync.PreferencesHolder
import app.sync.SecondaryPreferencesHolder
import app.sync.SessionRegistry
import sync.SyncTrigger
import app.sync.SynchronizationCoordinator
import subscription.sync.EntitlementSyncReconciler
import vpn.viewmodel.TunnelLog
import vpn.viewmodel.TunnelRegistry

class SafeTunnelsApp : Application() {

    /**
     * SupervisorJob stops one failing child, such as a refresh launch, from cancelling the scope
     * and its other coroutines, and Dispatchers.IO keeps this work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Tracks the active foreground job so it can be cancelled on background.
    private var foregroundJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        TunnelLog.init(this)
        AuthPreferences.init(this)
        // Restore the persisted server clock skew.
        ServerClock.restoreSkew(this)
        ApiServices.init(this)
        // A cached config is built only when the "version" key exists. A fresh install with
        // nothing saved leaves config null. A stored version with no other keys gives adsEnabled
        // true, empty appsVersion and downloadUrl, and null releaseNotes.
        applicationContext.getSharedPreferences("app_config_cache", Context.MODE_PRIVATE).let {
            AppConfigCache.prefs = it
            AppConfigCache.config = it.getString("version", null)?.let { version ->
                AppConfig(
                    adsEnabled = it.getBoolean("ads_enabled", true),
                    version = version,
                    appsVersion = it.getString("apps_version", "") ?: "",
                    downloadUrl = it.getString("download_url", "") ?: "",
                    releaseNotes = it.getString("release_notes", null),
                )
            }
        }
        // ─── Sync infrastructure ───────────────────────────────────────────────
        PreferencesHolder.prefs =
            applicationContext.getSharedPreferences("sync_version_store", Context.MODE_PRIVATE)
        SecondaryPreferencesHolder.prefs =
            applicationContext.getSharedPreferences("sync_schema_epoch_store", Context.MODE_PRIVATE)
        BackgroundDispatchers.init(this)
        ProfileCache.init(this)
        SessionRegistry.register("subscription", BackgroundDispatchers)
        SessionRegistry.register("quota", QuotaCache)
        SessionRegistry.register("profile", ProfileCache)
        SynchronizationCoordinator.forcedStaleKeys = RefreshKeysProvider(this, 1)
        MobileAds.initialize(this)
        Purchases.logLevel = LogLevel.ERROR
        // configure must run before Purchases.sharedInstance is used in the next two statements,
        // because RevenueCat throws if the shared instance is read before configuration.
        Purchases.configure(
            PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY").build(),
        )
        // Register a listener for entitlement changes and fetch CustomerInfo once at startup.
        Purchases.sharedInstance.updatedCustomerInfoListener = CustomerInfoLogger.listener
        Purchases.sharedInstance.getCustomerInfo(AppInitCustomerInfoCallback())
        PushSetup.init(this)

        // ProcessLifecycleOwner reports the app as a whole, so onStart fires when the first
        // activity becomes visible and onStop fires some time after the last one stops.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            // While the app is in the foreground: run a refresh cycle, then wait for a
            // push signal, the subscription's expiry or the hourly fallback, and repeat.
            override fun onStart(owner: LifecycleOwner) {
                // Cancelling any earlier job first keeps a single loop running, even if onStart
                // arrives twice without an onStop between them.
                foregroundJob?.cancel()
                foregroundJob = scope.launch {
                    // The trigger label is used only in the log line at the start of each
                    // signed-in pass.
                    var trigger = "app foregrounded (initial)"
                    // Cancellation from onStop takes effect at the loop's suspension points, and
                    // this check then ends the loop.
                    while (isActive) {
                        // When signed out, a pass skips all refresh work but still computes the
                        // wake time and waits again.
                        if (AuthPreferences.isSignedIn.value) {
                            TunnelLog.add("[Sync] Foreground refresh cycle starting (trigger=$trigger)")
                            EntitlementSyncReconciler.reconcileWith(this@SafeTunnelsApp)
                            SynchronizationCoordinator.sync(SyncTrigger.Resume)
                            if (SafeTunnelsVpnService.isConnected) {
                                // A non-null block reason is logged and emitted with tryEmit,
                                // which never suspends and returns false if the flow cannot take
                                // the value. TunnelRegistry is then cleared.
                                AuthorizationCheck.blockReason(AuthorizationStore.load(this@SafeTunnelsApp))?.let { reason ->
                                    TunnelLog.add("[Sync] Foreground resume found VPN authorization blocked ($reason) \u2014 disconnecting")
                                    AuthorizationLog.events.tryEmit(reason)
                                    TunnelRegistry.clear(this@SafeTunnelsApp)
                                }
                            }
                            // This refresh is launched on the application scope rather than as a
                            // child of the loop, so the loop goes straight on to its wait and
                            // cancelling foregroundJob does not cancel the refresh.
                            scope.launch {
                                ForegroundRefresher.refresh(
                                    AppContextProvider(this@SafeTunnelsApp),
                                    EntitlementSource(CustomerInfoLogger, 0),
                                    { SynchronizationCoordinator.sync(SyncTrigger.Resume) },
                                    DefaultRefreshPolicy,
                                    RefreshStep(2, null),
                                    TunnelLog::add,
                                    RefreshCompletion(0),
                                )
                            }
                        }
                        // For an active cached subscription with an expireDate that parses, next
                        // is that instant in epoch milliseconds. An inactive, missing or
                        // unparseable subscription gives null.
                        val next = SubscriptionCache.readCached(this@SafeTunnelsApp)
                            ?.takeIf { it.isActive }
                            ?.let { ExpiryParser.parse(it.expireDate)?.toEpochMilli() }
                        val wake = vs0.b(PushSignals.signals, next, 3600000L)
                        // Because this is a when expression over WakeReason, any new WakeReason
                        // value needs its own branch here.
                        trigger = when (wake) {
                            WakeReason.PUSH -> {
                                TunnelLog.add("[Sync] Foreground loop woke via push signal")
                                "push signal"
                            }
                            // EXPIRY covers both the exact expiry timer and the hourly fallback,
                            // and only whether next was null tells them apart in the log and the
                            // label.
                            WakeReason.EXPIRY -> {
                                if (next != null)
                                    TunnelLog.add("[Sync] Foreground loop woke via exact-expiry timer (target=$next)")
                                else
                                    TunnelLog.add("[Sync] Foreground loop woke via fallback backstop (3600000ms)")
                                if (next != null) "expiry timer" else "fallback backstop"
                            }
                        }
                    }
                }
            }

            // Clearing the reference after cancelling means the next onStart finds no job and
            // simply launches a new loop.
            override fun onStop(owner: LifecycleOwner) {
                foregroundJob?.cancel()
                foregroundJob = null
            }
        })
    }
}
