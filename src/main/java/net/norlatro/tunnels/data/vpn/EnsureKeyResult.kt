/*
 * Outcome of ensuring a client key: either a public key or an unavailability reason.
 */
package net.norlatro.tunnels.data.vpn

sealed class EnsureKeyResult {
    data class Available(val publicKey: String, val replaced: Boolean, val reason: String?) : EnsureKeyResult()
    data class Unavailable(val reason: String) : EnsureKeyResult()
}
