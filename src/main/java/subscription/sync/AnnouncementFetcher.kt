/*
 * Fetches the announcement list on the IO dispatcher, and every thrown error or bad response
 * becomes a failed Result instead of an exception.
 */
package subscription.sync

import app.auth.ApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.data.appconfig.Announcement

/** The backend's current announcements (`api/app/announcements`), fetched at start-up. */
object AnnouncementFetcher {
    suspend fun fetch(): Result<List<Announcement>> = withContext(Dispatchers.IO) {
        runCatching {
            val response = ApiServices.appConfigApi.getAnnouncements()
            // A non-2xx answer becomes an IllegalStateException carrying the code, for example
            // "Announcements failed: HTTP 503".
            check(response.isSuccessful) { "Announcements failed: HTTP ${response.code()}" }
            // A successful answer without a body yields an empty list.
            response.body().orEmpty()
        }
    }
}
