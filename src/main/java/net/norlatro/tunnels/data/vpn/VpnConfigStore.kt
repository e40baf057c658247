package net.norlatro.tunnels.data.vpn

import android.content.Context
import android.content.SharedPreferences

/**
 * Persists the last applied tunnel config (config_version + peer fields).
 */
class VpnConfigStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Saves [dto]; returns null on success or the reason the config was rejected. */
    fun store(dto: VpnConfigDto, localKeyFingerprint: String): String? {
        // Null and blank values are both rejected, and the first missing required field returns
        // its reason without checking the later ones.
        val assignedIp = dto.assignedIp?.takeIf { it.isNotBlank() } ?: return "missing assignedIp"
        val serverPublicKey = dto.serverPublicKey?.takeIf { it.isNotBlank() } ?: return "missing serverPublicKey"
        val serverEndpoint = dto.serverEndpoint?.takeIf { it.isNotBlank() } ?: return "missing serverEndpoint"
        val clientKeyFingerprint = dto.clientKeyFingerprint?.takeIf { it.isNotBlank() }
            ?: return "missing clientKeyFingerprint"
        // The match ignores case, so "AB12" from the server equals a local "ab12".
        if (!clientKeyFingerprint.equals(localKeyFingerprint, ignoreCase = true)) {
            return "config belongs to a different key"
        }
        // The stored version and device id, together with the incoming ones, decide acceptance;
        // nothing is written when the update is refused.
        if (!shouldApplyConfig(
                getAppliedVersion(),
                dto.configVersion,
                prefs.getString(K_DEVICE_ID, null),
                dto.deviceId,
            )
        ) {
            return "stale config (v${dto.configVersion} < v${getAppliedVersion()})"
        }
        // A null deviceId or allowedIPs is passed to putString as null, which removes any older
        // value. A blank dns is kept as is, since only null gets the default. A missing
        // maxSessionSeconds is stored as -1, and load turns it back into null.
        val editor = prefs.edit()
            .putString(K_DEVICE_ID, dto.deviceId)
            .putString(K_ADDRESS, assignedIp)
            .putString(K_SERVER_KEY, serverPublicKey)
            .putString(K_ENDPOINT, serverEndpoint)
            .putString(K_DNS, dto.dns ?: "1.1.1.1")
            .putString(K_FINGERPRINT, clientKeyFingerprint)
            .putLong(K_VERSION, dto.configVersion)
            .putString(K_ALLOWED_IPS, dto.allowedIPs)
            .putInt(K_MAX_SESSION_SECONDS, dto.capabilities?.maxSessionSeconds ?: -1)
        val obfuscation = dto.obfuscation
        editor.storePut(K_JC, obfuscation?.jc)
            .storePut(K_JMIN, obfuscation?.jmin)
            .storePut(K_JMAX, obfuscation?.jmax)
            .storePut(K_S1, obfuscation?.s1)
            .storePut(K_S2, obfuscation?.s2)
            .storePut(K_H1, obfuscation?.h1)
            .storePut(K_H2, obfuscation?.h2)
            .storePut(K_H3, obfuscation?.h3)
            .storePut(K_H4, obfuscation?.h4)
            .apply()
        // A null result means the config was accepted and queued for writing.
        return null
    }

    /**
     * Returns null when nothing was stored or after clear, since the version defaults to 0. The
     * inner "?: return null" exits load itself when a required string is missing. A stored
     * maxSessionSeconds of 0 or -1 is reported as null.
     */
    fun load(): AppliedVpnConfig? {
        val version = prefs.getLong(K_VERSION, 0L)
        if (version <= 0L) return null
        return AppliedVpnConfig(
            deviceId = prefs.getString(K_DEVICE_ID, null),
            assignedIp = prefs.getString(K_ADDRESS, null) ?: return null,
            serverPublicKey = prefs.getString(K_SERVER_KEY, null) ?: return null,
            serverEndpoint = prefs.getString(K_ENDPOINT, null) ?: return null,
            dns = prefs.getString(K_DNS, null) ?: return null,
            allowedIps = prefs.getString(K_ALLOWED_IPS, null),
            maxSessionSeconds = prefs.getInt(K_MAX_SESSION_SECONDS, -1).takeIf { it > 0 },
            keyFingerprint = prefs.getString(K_FINGERPRINT, null) ?: return null,
            configVersion = version,
            obfuscation = readObfuscation(),
        )
    }

    /**
     * Returns 0 when nothing has been stored, the same default that load treats as no config.
     */
    fun getAppliedVersion(): Long = prefs.getLong(K_VERSION, 0L)

    /**
     * Removes every key in the file, including the version, so load returns null afterwards.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

    private fun readObfuscation(): ObfuscationDto? {
        val jc = readInt(K_JC) ?: return null
        return ObfuscationDto(
            jc = jc,
            jmin = readInt(K_JMIN),
            jmax = readInt(K_JMAX),
            s1 = readInt(K_S1),
            s2 = readInt(K_S2),
            h1 = readLong(K_H1),
            h2 = readLong(K_H2),
            h3 = readLong(K_H3),
            h4 = readLong(K_H4),
        )
    }

    /**
     * A stored value that does not parse as a number reads back as null instead of throwing.
     */
    private fun readInt(key: String): Int? = prefs.getString(key, null)?.toIntOrNull()
    private fun readLong(key: String): Long? = prefs.getString(key, null)?.toLongOrNull()

    /**
     * Numbers are stored as decimal strings so Int and Long share one storage type; for example,
     * 42 is stored as "42" and read back by readInt.
     */
    private fun SharedPreferences.Editor.storePut(key: String, value: Number?): SharedPreferences.Editor {
        if (value == null) remove(key) else putString(key, value.toString())
        return this
    }

    companion object {
        const val PREFS = "vpn_config"
        private const val K_DEVICE_ID = "device_id"
        private const val K_ADDRESS = "address"
        private const val K_SERVER_KEY = "server_pub_key"
        private const val K_ENDPOINT = "endpoint"
        private const val K_DNS = "dns"
        private const val K_ALLOWED_IPS = "allowed_ips"
        private const val K_MAX_SESSION_SECONDS = "max_session_seconds"
        private const val K_FINGERPRINT = "key_fingerprint"
        private const val K_VERSION = "config_version"
        private const val K_JC = "awg_jc"
        private const val K_JMIN = "awg_jmin"
        private const val K_JMAX = "awg_jmax"
        private const val K_S1 = "awg_s1"
        private const val K_S2 = "awg_s2"
        private const val K_H1 = "awg_h1"
        private const val K_H2 = "awg_h2"
        private const val K_H3 = "awg_h3"
        private const val K_H4 = "awg_h4"
    }
}
