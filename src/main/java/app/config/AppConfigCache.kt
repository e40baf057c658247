package app.config

import android.content.SharedPreferences
import app.auth.ApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.data.appconfig.AppConfig
import java.io.IOException

/**
 * The app config from `api/app/config`, kept in the "app_config_cache" preferences so that the
 * next start has it before the network answers (SafeTunnelsApp restores it).
 */
object AppConfigCache {
    lateinit var prefs: SharedPreferences
    var config: AppConfig? = null

    fun getCachedConfig(): AppConfig? = config

    /** Fetches the config and caches it; when the backend can't be had, the cached one (or null). */
    suspend fun load(): AppConfig? = withContext(Dispatchers.IO) {
        try {
            val response = ApiServices.appConfigApi.getConfig()
            val fresh = response.body()
            if (response.isSuccessful && fresh != null) {
                config = fresh
                prefs.edit()
                    .putString("version", fresh.version)
                    .putBoolean("ads_enabled", fresh.adsEnabled)
                    .putString("apps_version", fresh.appsVersion)
                    .putString("download_url", fresh.downloadUrl)
                    .putString("release_notes", fresh.releaseNotes)
                    .apply()
            }
        } catch (e: IOException) {
            // Offline: the cached config stands.
        }
        config
    }
}
