// Stand-in for the AmneziaWG tunnel library's config model (org.amnezia.awg, not served here): only the members this app calls.
package org.amnezia.awg.config

import java.net.InetAddress
import org.amnezia.awg.crypto.Key
import org.amnezia.awg.crypto.KeyPair

/**
 * This stub's exception takes only a message. The WireGuard-derived library's BadConfigException
 * is built from a section, a location and a reason, so code that reads those fields has nothing to
 * read here.
 */
class BadConfigException(message: String) : Exception(message)

object InetAddresses {
    private val IPV4 = Regex("""\d{1,3}(\.\d{1,3}){3}""")

    /** Parses a numeric IPv4 or IPv6 address; host names are refused (no lookup is made). */
    @JvmStatic
    fun parse(address: String): InetAddress {
        val text = address.trim().removePrefix("[").removeSuffix("]")
        val numeric = (IPV4.matches(text) && text.split('.').all { it.toInt() <= 255 }) ||
            (text.contains(':') && text.all { it.isLetterOrDigit() || it == ':' || it == '.' || it == '%' })
        // This stub signals a non-numeric address with BadConfigException. The library's
        // InetAddresses.parse throws ParseException instead, so callers that catch ParseException
        // see a different type here.
        if (!numeric) throw BadConfigException("not a numeric address: $address")
        return try {
            InetAddress.getByName(text)
        } catch (e: Exception) {
            throw BadConfigException("not a numeric address: $address")
        }
    }
}

/** An address with a prefix length; a bare address is a single host (/32 or /128). */
class InetNetwork(val address: InetAddress, val mask: Int) {
    override fun toString(): String = "${address.hostAddress}/$mask"

    companion object {
        @JvmStatic
        fun parse(network: String): InetNetwork {
            val slash = network.indexOf('/')
            val address = InetAddresses.parse(if (slash < 0) network else network.substring(0, slash))
            val max = address.address.size * 8
            val mask = if (slash < 0) max else network.substring(slash + 1).trim().toIntOrNull()
                ?: throw BadConfigException("bad prefix length: $network")
            if (mask !in 0..max) throw BadConfigException("prefix length out of range: $network")
            return InetNetwork(address, mask)
        }
    }
}

/** host:port, with IPv6 hosts in brackets; the host is kept as written (no lookup). */
class InetEndpoint(val host: String, val port: Int) {
    override fun toString(): String = if (host.contains(':')) "[$host]:$port" else "$host:$port"

    companion object {
        @JvmStatic
        fun parse(endpoint: String): InetEndpoint {
            val text = endpoint.trim()
            val colon = text.lastIndexOf(':')
            if (colon <= 0 || (text.startsWith("[") && text[colon - 1] != ']')) throw BadConfigException("no port: $endpoint")
            val host = text.substring(0, colon).removePrefix("[").removeSuffix("]")
            val port = text.substring(colon + 1).toIntOrNull()?.takeIf { it in 1..65535 }
                ?: throw BadConfigException("bad port: $endpoint")
            if (host.isEmpty()) throw BadConfigException("no host: $endpoint")
            return InetEndpoint(host, port)
        }
    }
}

/** The local side: key pair, tunnel addresses, DNS, the per-app lists and the junk/magic-header settings. */
class Interface private constructor(builder: Builder) {
    val keyPair: KeyPair = builder.keyPair ?: throw BadConfigException("interface has no private key")
    val addresses: Set<InetNetwork> = builder.addresses.toSet()
    val dnsServers: Set<InetAddress> = builder.dnsServers.toSet()
    val includedApplications: Set<String> = builder.included.toSet()
    val excludedApplications: Set<String> = builder.excluded.toSet()
    val junkPacketCount: Int? = builder.jc
    val junkPacketMinSize: Int? = builder.jmin
    val junkPacketMaxSize: Int? = builder.jmax
    val initPacketJunkSize: Int? = builder.s1
    val responsePacketJunkSize: Int? = builder.s2
    val initPacketMagicHeader: Long? = builder.h1
    val responsePacketMagicHeader: Long? = builder.h2
    val underloadPacketMagicHeader: Long? = builder.h3
    val transportPacketMagicHeader: Long? = builder.h4

    class Builder {
        internal var keyPair: KeyPair? = null
        internal val addresses = LinkedHashSet<InetNetwork>()
        internal val dnsServers = LinkedHashSet<InetAddress>()
        internal val included = LinkedHashSet<String>()
        internal val excluded = LinkedHashSet<String>()
        internal var jc: Int? = null
        internal var jmin: Int? = null
        internal var jmax: Int? = null
        internal var s1: Int? = null
        internal var s2: Int? = null
        internal var h1: Long? = null
        internal var h2: Long? = null
        internal var h3: Long? = null
        internal var h4: Long? = null

        fun setKeyPair(keyPair: KeyPair) = apply { this.keyPair = keyPair }
        fun addAddress(address: InetNetwork) = apply { addresses += address }
        fun addDnsServer(server: InetAddress) = apply { dnsServers += server }
        fun includeApplications(packageNames: Collection<String>) = apply { included += packageNames }
        fun excludeApplications(packageNames: Collection<String>) = apply { excluded += packageNames }
        fun setJunkPacketCount(count: Int) = apply { jc = count }
        fun setJunkPacketMinSize(size: Int) = apply { jmin = size }
        fun setJunkPacketMaxSize(size: Int) = apply { jmax = size }
        fun setInitPacketJunkSize(size: Int) = apply { s1 = size }
        fun setResponsePacketJunkSize(size: Int) = apply { s2 = size }
        fun setInitPacketMagicHeader(header: Long) = apply { h1 = header }
        fun setResponsePacketMagicHeader(header: Long) = apply { h2 = header }
        fun setUnderloadPacketMagicHeader(header: Long) = apply { h3 = header }
        fun setTransportPacketMagicHeader(header: Long) = apply { h4 = header }

        fun build(): Interface {
            if (included.isNotEmpty() && excluded.isNotEmpty()) {
                throw BadConfigException("applications may be included or excluded, not both")
            }
            val min = jmin
            val max = jmax
            if (min != null && max != null && min > max) throw BadConfigException("junk packet min size above max size")
            return Interface(this)
        }
    }
}

/** The server side: its public key, endpoint and the networks routed to it. */
class Peer private constructor(builder: Builder) {
    val publicKey: Key = builder.publicKey ?: throw BadConfigException("peer has no public key")
    val endpoint: InetEndpoint? = builder.endpoint
    val allowedIps: Set<InetNetwork> = builder.allowedIps.toSet()

    class Builder {
        internal var publicKey: Key? = null
        internal var endpoint: InetEndpoint? = null
        internal val allowedIps = LinkedHashSet<InetNetwork>()

        // This stub lets a malformed key's KeyFormatException from Key.fromBase64 escape
        // unwrapped. The library's parsePublicKey wraps it in a BadConfigException for the peer's
        // public key.
        fun parsePublicKey(base64: String) = apply { publicKey = Key.fromBase64(base64) }
        fun parseEndpoint(endpoint: String) = apply { this.endpoint = InetEndpoint.parse(endpoint) }
        fun addAllowedIp(network: InetNetwork) = apply { allowedIps += network }
        fun build(): Peer = Peer(this)
    }
}

class Config private constructor(builder: Builder) {
    val `interface`: Interface = builder.iface ?: throw BadConfigException("config has no interface")
    val peers: List<Peer> = builder.peers.toList()

    class Builder {
        internal var iface: Interface? = null
        internal val peers = ArrayList<Peer>()

        fun setInterface(iface: Interface) = apply { this.iface = iface }
        fun addPeer(peer: Peer) = apply { peers += peer }
        // With no interface set, this stub throws BadConfigException from the Config constructor.
        // The library's Config.Builder.build throws IllegalArgumentException for a missing
        // interface section.
        fun build(): Config = Config(this)
    }
}
