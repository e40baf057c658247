package vpn.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import app.keys.KeyStatusUtils
import net.norlatro.tunnels.SafeTunnelsVpnService
import net.norlatro.tunnels.data.vpn.AppliedVpnConfig
import net.norlatro.tunnels.data.vpn.TunnelHealth
import net.norlatro.tunnels.data.vpn.TunnelHealthKt
import net.norlatro.tunnels.data.vpn.VpnConfigStore
import net.norlatro.tunnels.data.vpn.VpnKeyIdentity
import net.norlatro.tunnels.data.vpn.parseAllowedIpNetworks
import org.amnezia.awg.backend.GoBackend
import org.amnezia.awg.backend.Tunnel
import org.amnezia.awg.config.Config
import org.amnezia.awg.config.InetAddresses
import org.amnezia.awg.config.InetNetwork
import org.amnezia.awg.config.Interface
import org.amnezia.awg.config.Peer

/**
 * The app's one tunnel in the AmneziaWG engine. [applyConfig] builds the engine config from the
 * stored server config, the client key and the routing choices and hands it to the engine with
 * the tunnel down; [refresh] brings the tunnel up from the stored config; [sendStop] takes it down.
 * While the tunnel is up the VPN service runs (notification, session watchdog).
 */
object TunnelRegistry {
    /** Set by a stop, or when a bring-up fails; a connect waiting for the handshake gives up on it. */
    @Volatile
    var stopRequested: Boolean = false
        private set

    /** Why the last bring-up failed; null after one that worked. */
    @Volatile
    var lastError: String? = null
        private set

    private var backend: GoBackend? = null

    /** elapsedRealtime of the last bring-up: the first handshake's grace window counts from it. */
    private var upSinceElapsed = 0L

    private val tunnel = object : Tunnel {
        override fun getName(): String = "safetunnels"

        override fun onStateChange(newState: Tunnel.State) {
            TunnelLog.log("Tunnel ${getName()} is now $newState")
        }
    }

    @Synchronized
    private fun backend(context: Context): GoBackend =
        backend ?: GoBackend(context.applicationContext).also { backend = it }

    /** Hands a freshly built config to the engine; a running tunnel goes down until [refresh]. */
    @Synchronized
    fun applyConfig(context: Context) {
        val config = try {
            buildConfig(context)
        } catch (e: Exception) {
            lastError = "Tunnel config: ${e.message}"
            TunnelLog.log(lastError!!)
            null
        }
        backend(context).setState(tunnel, Tunnel.State.DOWN, config)
        context.stopService(serviceIntent(context))
    }

    /** Brings the tunnel up (or restarts it) with a config built from the stored one. */
    @Synchronized
    fun refresh(context: Context) {
        stopRequested = false
        try {
            backend(context).setState(tunnel, Tunnel.State.UP, buildConfig(context))
            upSinceElapsed = SystemClock.elapsedRealtime()
            lastError = null
            context.startService(serviceIntent(context))
        } catch (e: Exception) {
            lastError = "Tunnel failed to start: ${e.message}"
            stopRequested = true
            TunnelLog.log(lastError!!)
        }
    }

    @Synchronized
    fun sendStop(context: Context) {
        stopRequested = true
        backend(context).setState(tunnel, Tunnel.State.DOWN, null)
        context.stopService(serviceIntent(context))
    }

    /** Stops the tunnel and forgets the last error (sign-out, account change, lapsed authorization). */
    @Synchronized
    fun clear(context: Context) {
        sendStop(context)
        lastError = null
        upSinceElapsed = 0L
    }

    /** Up or down, and how fresh the latest handshake with the server is. */
    @Synchronized
    fun checkHealth(context: Context): TunnelHealth {
        val engine = backend(context)
        val up = engine.getState(tunnel) == Tunnel.State.UP
        val stats = if (up) engine.getStatistics(tunnel) else null
        val lastHandshake = stats?.peers()?.maxOfOrNull { stats.peer(it)?.latestHandshakeEpochMillis ?: 0L } ?: 0L
        return TunnelHealthKt.classifyTunnel(
            up,
            lastHandshake,
            System.currentTimeMillis(),
            SystemClock.elapsedRealtime() - upSinceElapsed,
        )
    }

    /** Bytes received and sent since the tunnel came up, or null while it is down. */
    @Synchronized
    fun trafficSnapshot(): Pair<Long, Long>? {
        val engine = backend ?: return null
        if (engine.getState(tunnel) != Tunnel.State.UP) return null
        val stats = engine.getStatistics(tunnel)
        return stats.totalRx() to stats.totalTx()
    }

    private fun serviceIntent(context: Context): Intent = Intent(context, SafeTunnelsVpnService::class.java)

    private fun buildConfig(context: Context): Config {
        val stored: AppliedVpnConfig = VpnConfigStore(context).load()
            ?: throw IllegalStateException("no VPN config stored yet")
        val keyState = VpnKeyIdentity.keyManager(context).restore(VpnKeyIdentity.accountTag())
        val keyPair = KeyStatusUtils.keyPairOf(keyState)?.keyPair
            ?: throw IllegalStateException("the client key is unavailable")
        // A config issued for another key would never complete a handshake.
        val fingerprint = VpnKeyIdentity.fingerprintOf(keyPair.publicKey.toBase64())
        if (!stored.keyFingerprint.equals(fingerprint, ignoreCase = true)) {
            throw IllegalStateException("the stored config belongs to another client key")
        }

        val iface = Interface.Builder().setKeyPair(keyPair)
        stored.assignedIp.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { iface.addAddress(InetNetwork.parse(it)) }
        stored.dns.split(',', ' ').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { iface.addDnsServer(InetAddresses.parse(it)) }
        stored.obfuscation?.let { obfuscation ->
            obfuscation.jc?.let { iface.setJunkPacketCount(it) }
            obfuscation.jmin?.let { iface.setJunkPacketMinSize(it) }
            obfuscation.jmax?.let { iface.setJunkPacketMaxSize(it) }
            obfuscation.s1?.let { iface.setInitPacketJunkSize(it) }
            obfuscation.s2?.let { iface.setResponsePacketJunkSize(it) }
            obfuscation.h1?.let { iface.setInitPacketMagicHeader(it) }
            obfuscation.h2?.let { iface.setResponsePacketMagicHeader(it) }
            obfuscation.h3?.let { iface.setUnderloadPacketMagicHeader(it) }
            obfuscation.h4?.let { iface.setTransportPacketMagicHeader(it) }
        }

        // Browsers go through the tunnel only with browser-through-VPN on. The apps chosen on the
        // Apps tab go through it; with none chosen, every app but the browsers does.
        val browserThroughVpn = context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE)
            .getBoolean("browser_through_vpn", false)
        val enabledApps = context.getSharedPreferences("enabled_apps", Context.MODE_PRIVATE)
            .getString("enabled_apps", null)
            ?.split(",")
            ?.filter { it.isNotEmpty() }
            .orEmpty()
        if (enabledApps.isNotEmpty()) {
            iface.includeApplications(if (browserThroughVpn) enabledApps + browserPackages(context) else enabledApps)
        } else if (!browserThroughVpn) {
            iface.excludeApplications(browserPackages(context))
        }

        val peer = Peer.Builder()
            .parsePublicKey(stored.serverPublicKey)
            .parseEndpoint(stored.serverEndpoint)
        parseAllowedIpNetworks(stored.allowedIps).forEach { peer.addAllowedIp(InetNetwork.parse(it)) }

        return Config.Builder()
            .setInterface(iface.build())
            .addPeer(peer.build())
            .build()
    }

    /** Installed apps that open web links. */
    private fun browserPackages(context: Context): Set<String> {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE)
        return context.packageManager.queryIntentActivities(web, PackageManager.MATCH_ALL)
            .mapNotNull { it.activityInfo?.packageName }
            .filter { it != context.packageName }
            .toSet()
    }
}
