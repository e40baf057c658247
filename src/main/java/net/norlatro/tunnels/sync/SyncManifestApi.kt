/*
 * Retrofit suspend call that fetches the sync manifest. Retrofit leaves out the X-Correlation-Id
 * header when the id is null.
 */
package net.norlatro.tunnels.sync

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Header

interface SyncManifestApi {
    @GET(value = "api/sync/manifest")
    suspend fun getManifest(@Header(value = "X-Correlation-Id") correlationId: String?): Response<SyncManifestResponse>
}
