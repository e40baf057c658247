/*
 * Snapshot of whether a key exists, its fingerprint and cached config version.
 */
package net.norlatro.tunnels.data.vpn

data class LocalVpnState(val hasKey: Boolean, val keyFingerprint: String?, val cachedConfigVersion: Long)
