// Stand-in for the AmneziaWG tunnel engine (org.amnezia.awg GoBackend, not served here): only the members this app calls; it moves no packets.
package org.amnezia.awg.backend

import android.content.Context
import org.amnezia.awg.config.Config
import org.amnezia.awg.crypto.Key

class BackendException(message: String) : Exception(message)

interface Tunnel {
    fun getName(): String

    fun onStateChange(newState: State)

    enum class State { DOWN, UP }
}

/** Per-peer counters and the time of the peer's latest handshake (0 when none). */
class Statistics internal constructor(private val stats: Map<Key, PeerStats>) {
    data class PeerStats(val rxBytes: Long, val txBytes: Long, val latestHandshakeEpochMillis: Long)

    fun peers(): Array<Key> = stats.keys.toTypedArray()

    fun peer(key: Key): PeerStats? = stats[key]

    fun totalRx(): Long = stats.values.sumOf { it.rxBytes }

    fun totalTx(): Long = stats.values.sumOf { it.txBytes }
}

/**
 * Keeps each tunnel's state: down or up, the config applied to it, and while up its counters and
 * handshake times, all from its own clock. With no device to move packets, a tunnel that comes up
 * counts one handshake at once and one more every [REKEY_MILLIS] (148 bytes out, 92 in, as
 * WireGuard's handshake messages), plus a nominal flow of [RX_PER_SECOND]/[TX_PER_SECOND] bytes.
 */
@Suppress("UNUSED_PARAMETER")
class GoBackend(context: Context) { // the real engine opens its VpnService through the context
    private class Running(val config: Config, val upSinceMillis: Long)

    private val applied = HashMap<String, Config>()
    private val running = HashMap<String, Running>()

    @Synchronized
    fun getState(tunnel: Tunnel): Tunnel.State =
        if (running.containsKey(tunnel.getName())) Tunnel.State.UP else Tunnel.State.DOWN

    /**
     * Brings [tunnel] up or down. A non-null [config] becomes the tunnel's applied config (a
     * running tunnel restarts with it); UP with no config uses the one applied before.
     */
    @Synchronized
    fun setState(tunnel: Tunnel, state: Tunnel.State, config: Config?): Tunnel.State {
        val name = tunnel.getName()
        val before = getState(tunnel)
        if (config != null) applied[name] = config
        when (state) {
            Tunnel.State.DOWN -> running.remove(name)
            Tunnel.State.UP -> {
                val appliedConfig = applied[name] ?: throw BackendException("tunnel $name has no config")
                check(appliedConfig)
                if (config != null || before == Tunnel.State.DOWN) {
                    running[name] = Running(appliedConfig, System.currentTimeMillis())
                }
            }
        }
        val after = getState(tunnel)
        if (after != before) tunnel.onStateChange(after)
        return after
    }

    @Synchronized
    fun getStatistics(tunnel: Tunnel): Statistics {
        val up = running[tunnel.getName()] ?: return Statistics(emptyMap())
        val now = System.currentTimeMillis()
        val millisUp = (now - up.upSinceMillis).coerceAtLeast(0L)
        val handshakes = 1 + millisUp / REKEY_MILLIS
        val latest = up.upSinceMillis + (handshakes - 1) * REKEY_MILLIS
        val perPeer = up.config.peers.associate { peer ->
            peer.publicKey to Statistics.PeerStats(
                rxBytes = handshakes * 92 + millisUp * RX_PER_SECOND / 1000,
                txBytes = handshakes * 148 + millisUp * TX_PER_SECOND / 1000,
                latestHandshakeEpochMillis = latest,
            )
        }
        return Statistics(perPeer)
    }

    private fun check(config: Config) {
        if (config.`interface`.addresses.isEmpty()) throw BackendException("interface has no address")
        if (config.peers.isEmpty()) throw BackendException("config has no peer")
        config.peers.forEach { if (it.endpoint == null) throw BackendException("peer has no endpoint") }
    }

    companion object {
        const val REKEY_MILLIS = 120_000L
        const val RX_PER_SECOND = 2048L
        const val TX_PER_SECOND = 512L
    }
}
