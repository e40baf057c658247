/*
 * Retrofit suspend endpoints that return raw Response wrappers, leaving status and body checks to
 * callers.
 */
package net.norlatro.tunnels.data.vpn

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VpnApi {
    @GET("api/vpn/config")
    suspend fun getConfig(): Response<VpnConfigDto>

    /**
     * Retrofit leaves the query parameter out when the fingerprint is null.
     */
    @GET("api/vpn/state")
    suspend fun getState(@Query("keyFingerprint") keyFingerprint: String? = null): Response<VpnStateDto>

    @POST("api/vpn/key")
    suspend fun registerKey(@Body body: RegisterVpnKeyBody): Response<VpnStateDto>
}
