/*
 * Fetches the sync manifest for a key and wraps the outcome in a Result. A non-successful response
 * or a null body becomes a SyncHttpException carrying the status code, and any thrown exception is
 * returned as a failure.
 */
package app.sync

import app.auth.ApiServices
import errors.SyncHttpException
import net.norlatro.tunnels.sync.SyncManifestResponse

object ManifestDownloader {
    @JvmName("download")
    suspend fun fetchManifest(syncKey: String): Result<SyncManifestResponse> {
        return try {
            val response = ApiServices.syncApi.getManifest(syncKey)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.success(body)
            } else {
                Result.failure(SyncHttpException(response.code(), "Sync manifest fetch failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
