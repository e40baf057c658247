package device.identity

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID

object DeviceIdentity {

    @Volatile
    @JvmField
    var cachedDeviceId: String? = null

    /**
     * Returns a device identifier: the SHA-256 hash, as a hex string, of
     * [Settings.Secure.ANDROID_ID] or, where that is missing or unusable, of an identifier
     * persisted to SharedPreferences (the device serial, or else a random UUID).
     * The result is cached after the first call.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // @Volatile makes a value stored by one thread visible to later readers on other threads.
        cachedDeviceId?.let { return it }

        val rawId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeUnless { it.isBlank() || it == "9774d56d682e549c" }
            ?: run {
                // ANDROID_ID is missing or unusable — fall back to a persisted identifier
                val prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE)
                // Reusing the stored fallback keeps the identifier the same across restarts
                // instead of drawing a new UUID.
                prefs.getString("fallback_device_id", null) ?: run {
                    // runCatching covers platforms where reading Build.SERIAL throws.
                    val serial = runCatching { @Suppress("DEPRECATION") Build.SERIAL }.getOrNull()
                        ?.takeIf { it.isNotBlank() && it != Build.UNKNOWN }
                        ?: UUID.randomUUID().toString()
                    prefs.edit().putString("fallback_device_id", serial).apply()
                    serial
                }
            }

        // Hash the raw value and encode the digest as hex.
        val hashed = rawId.toByteArray(Charsets.UTF_8)
            .let { MessageDigest.getInstance("SHA-256").digest(it) }
            .joinToString("") { "%02x".format(it) }

        cachedDeviceId = hashed
        return hashed
    }
}
