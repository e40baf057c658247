/*
 * Brings the device's VPN state in line with the server: it reads the local key and config, asks
 * the server what to do, and acts on that answer until a final result is reached. reconcile runs a
 * loop that may register a key and then query the server again. registerKey returns null to let
 * that loop continue, while fetchAndStoreConfig always ends it. Rejections from any server call
 * are mapped by decideFromRejection, and every unreachable outcome goes through offlineResult,
 * which can still report Synchronized from the cached config.
 */
package net.norlatro.tunnels.data.vpn

import android.content.Context
import kotlinx.coroutines.delay
import vpn.viewmodel.TunnelLog

/**
 * clientVersion is both passed to decideFromState and sent when registering a key.
 */
class VpnReconciliationManager(
    private val sync: VpnSyncPort,
    private val local: VpnLocalStatePort,
    private val clientVersion: String = "1.2.0",
    private val log: (String) -> Unit = { TunnelLog.log(it) }
) {
    // Uses the API sync port and Android-backed local state, keeping the default version and
    // logger.
    constructor(context: Context) : this(
        sync = ApiVpnSyncPort,
        local = AndroidVpnLocalState(context),
    )

    // Each pass reloads local state, so a key registered or cleared in the previous pass is what
    // the server is asked about next.
    suspend fun reconcile(maxRegistrations: Int = 2): VpnReconcileResult {
        var registrations = 0
        while (true) {
            val localState = loadLocalState()
            val remote = sync.getState(localState.keyFingerprint)
            val action = when (remote) {
                is VpnCallResult.Ok -> decideFromState(remote.value, localState, clientVersion)
                is VpnCallResult.Rejected -> decideFromRejection(remote)
                is VpnCallResult.Unreachable -> return offlineResult(remote.cause)
            }

            log("Reconcile: server says ${action::class.simpleName}")
            when (action) {
                is VpnSyncAction.Ready -> return fetchAndStoreConfig()
                is VpnSyncAction.RegisterKey -> {
                    // With the default of 2, the first two RegisterKey answers register a key, and
                    // a third ends the loop as Pending.
                    if (registrations >= maxRegistrations) {
                        return VpnReconcileResult.Pending("REGISTRATION_NOT_SETTLING")
                    }
                    // A null from registerKey means go around again and re-check the server; any
                    // other result ends reconcile.
                    registrations++
                    registerKey(action.reason)?.let { return it }
                }
                is VpnSyncAction.WaitForServer -> return VpnReconcileResult.Pending(action.reason)
                is VpnSyncAction.Blocked -> return VpnReconcileResult.Blocked(action.reason)
                is VpnSyncAction.LoginRequired -> return VpnReconcileResult.LoginRequired
                is VpnSyncAction.UpdateRequired -> return VpnReconcileResult.UpdateRequired
                is VpnSyncAction.Retry -> return offlineResult(action.reason)
            }
        }
    }

    // Waits delayMillis before every call except the first and stops at the first non-Pending
    // result. With the defaults, that is at most three reconcile calls and two one-second waits.
    // If attempts is 0, the result is Pending("NOT_CHECKED").
    suspend fun awaitInterfaceReady(attempts: Int = 3, delayMillis: Long = 1_000): VpnReconcileResult {
        var last: VpnReconcileResult = VpnReconcileResult.Pending("NOT_CHECKED")
        repeat(attempts) { attempt ->
            if (attempt > 0) delay(delayMillis)
            last = reconcile()
            if (last !is VpnReconcileResult.Pending) return last
        }
        return last
    }

    // Returns null both after a successful registration and after a rejection that asks for a new
    // key.
    private suspend fun registerKey(reason: String): VpnReconcileResult? {
        val ensured = local.ensureKey(local.accountTag())
        if (ensured is EnsureKeyResult.Unavailable) {
            return VpnReconcileResult.KeyUnavailable(ensured.reason)
        }
        // Once Unavailable is ruled out, the result is treated as Available.
        ensured as EnsureKeyResult.Available
        if (ensured.replaced) log("Client key replaced locally: ${ensured.reason}")

        log("Registering client public key ($reason)")
        when (val registered = sync.registerKey(ensured.publicKey, local.deviceId(), clientVersion, "android")) {
            is VpnCallResult.Ok -> return null
            is VpnCallResult.Rejected -> {
                when (val action = decideFromRejection(registered)) {
                    is VpnSyncAction.RegisterKey -> {
                        // Clearing the key lets the next loop register a fresh one.
                        local.clearKey()
                    }
                    is VpnSyncAction.Blocked -> return VpnReconcileResult.Blocked(action.reason)
                    is VpnSyncAction.LoginRequired -> return VpnReconcileResult.LoginRequired
                    is VpnSyncAction.UpdateRequired -> return VpnReconcileResult.UpdateRequired
                    else -> return offlineResult(registered.code)
                }
            }
            is VpnCallResult.Unreachable -> return offlineResult(registered.cause)
        }
        // Reached only from the rejection branch that clears the key.
        return null
    }

    // The fetched config is stored tagged with the current key's fingerprint, so without a local
    // key nothing can be stored.
    private suspend fun fetchAndStoreConfig(): VpnReconcileResult {
        val fingerprint = local.storedPublicKey()?.let { local.fingerprintOf(it) }
            ?: return VpnReconcileResult.KeyUnavailable("no local key fingerprint")

        when (val fetched = sync.getConfig()) {
            is VpnCallResult.Ok -> {
                // A non-null return from storeConfig is the reason the config was refused.
                local.storeConfig(fetched.value, fingerprint)?.let { reason ->
                    log("Config refused: $reason")
                    // Keep using the stored config only if it belongs to the current key.
                    val existing = local.loadConfig()
                    if (existing != null && existing.keyFingerprint == fingerprint) {
                        return VpnReconcileResult.Synchronized(existing)
                    }
                    return VpnReconcileResult.Pending("CONFIG_REJECTED:$reason")
                }
                // Reads the config back so the result reflects what was actually persisted.
                val stored = local.loadConfig()
                    ?: return VpnReconcileResult.Pending("CONFIG_NOT_PERSISTED")
                return VpnReconcileResult.Synchronized(stored)
            }
            is VpnCallResult.Rejected -> {
                // A RegisterKey answer here ends as Pending instead of registering again, because
                // this path runs outside the registration loop.
                when (val action = decideFromRejection(fetched)) {
                    is VpnSyncAction.Blocked -> return VpnReconcileResult.Blocked(action.reason)
                    is VpnSyncAction.LoginRequired -> return VpnReconcileResult.LoginRequired
                    is VpnSyncAction.RegisterKey -> return VpnReconcileResult.Pending(action.reason)
                    is VpnSyncAction.UpdateRequired -> return VpnReconcileResult.UpdateRequired
                    else -> return offlineResult(fetched.code)
                }
            }
            is VpnCallResult.Unreachable -> return offlineResult(fetched.cause)
        }
    }

    // keyFingerprint is null whenever no public key is stored.
    private fun loadLocalState(): LocalVpnState {
        val publicKey = local.storedPublicKey()
        return LocalVpnState(
            hasKey = publicKey != null,
            keyFingerprint = publicKey?.let { local.fingerprintOf(it) },
            cachedConfigVersion = local.appliedConfigVersion(),
        )
    }

    private fun offlineResult(reason: String): VpnReconcileResult {
        // Fall back to the cached configuration only if it matches the current key.
        val existing = local.loadConfig()
        val currentFingerprint = local.storedPublicKey()?.let { local.fingerprintOf(it) }
        // For example, if the cached config was stored under key fingerprint A but the local key
        // now has fingerprint B, the result is Unreachable instead of Synchronized.
        return if (existing != null && currentFingerprint != null && existing.keyFingerprint == currentFingerprint) {
            VpnReconcileResult.Synchronized(existing)
        } else {
            VpnReconcileResult.Unreachable(reason)
        }
    }
}
