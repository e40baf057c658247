/*
 * Adds and removes this device's push token on the backend.
 */
package net.norlatro.tunnels.data.auth

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST

interface DeviceApi {
    @POST(value = "api/device/push-token")
    suspend fun registerPushToken(@Body body: RegisterPushTokenRequest): Response<Unit>

    /**
     * A body on DELETE needs Retrofit's generic HTTP annotation with hasBody set.
     */
    @HTTP(method = "DELETE", path = "api/device/push-token", hasBody = true)
    suspend fun unregisterPushToken(@Body body: UnregisterPushTokenRequest): Response<Unit>
}
