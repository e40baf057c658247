package app.auth

import android.content.Context
import net.norlatro.tunnels.data.auth.UserProfile

/**
 * Reads cached profile data from SharedPreferences.
 */
internal object ProfileCache {

    private val json = za.f_2()

    /**
     * Returns null when nothing is cached.
     */
    fun loadProfile(context: Context): UserProfile? {
        val raw = context
            .getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
            .getString("profile_json", null) ?: return null
        // A parse failure yields null instead of throwing, so a corrupt cache reads like an empty
        // one.
        return runCatching { json.b(UserProfile::class.java, raw) as UserProfile? }.getOrNull()
    }

    /**
     * Returns the epoch-millis timestamp when the profile cache was last written,
     * or null if never written.
     */
    fun getProfileSavedAt(context: Context): Long? =
        context
            .getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
            .getLong("profile_saved_at", 0L)
            .takeIf { it > 0L }

}
