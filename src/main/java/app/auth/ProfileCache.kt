package app.auth

import android.content.Context
import app.sync.ResourceExecutor
import com.google.gson.Gson
import net.norlatro.tunnels.data.auth.UserProfile

/**
 * The signed-in user's profile cached in SharedPreferences: saved by the "profile" sync, read by
 * the account screen and by the staleness check that picks what a sync refreshes.
 */
internal object ProfileCache : ResourceExecutor {

    private val json = Gson()

    private lateinit var appContext: Context

    /** Keeps the application context for the profile sync, which has none of its own. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** Writes a fetched profile and the time it was saved. */
    fun save(context: Context, profile: UserProfile) {
        context.getSharedPreferences("profile_cache", Context.MODE_PRIVATE).edit()
            .putString("profile_json", json.toJson(profile))
            .putLong("profile_saved_at", System.currentTimeMillis())
            .apply()
    }

    /** The "profile" sync: fetches the profile and caches it; false when the fetch fails. */
    suspend fun refresh(): Boolean =
        AuthRepository.profile().onSuccess { save(appContext, it) }.isSuccess

    override suspend fun execute(): Boolean = refresh()

    /**
     * Returns null when nothing is cached.
     */
    fun loadProfile(context: Context): UserProfile? {
        val raw = context
            .getSharedPreferences("profile_cache", Context.MODE_PRIVATE)
            .getString("profile_json", null) ?: return null
        // A parse failure yields null instead of throwing, so a corrupt cache reads like an empty
        // one.
        return runCatching { json.fromJson(raw, UserProfile::class.java) }.getOrNull()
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
