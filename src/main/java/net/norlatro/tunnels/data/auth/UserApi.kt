/*
 * Calls for the user's profile, the verification email and account deletion; each returns the raw
 * Response for callers to check.
 */
package net.norlatro.tunnels.data.auth

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserApi {
    @GET(value = "api/user/profile")
    suspend fun profile(): Response<UserProfile>

    /**
     * The updated profile is returned in the response body.
     */
    @PUT(value = "api/user/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): Response<UserProfile>

    @POST(value = "api/user/resend-verification")
    suspend fun resendVerification(): Response<String>

    /**
     * hasBody lets DELETE carry the request, which holds an optional password.
     */
    @HTTP(method = "DELETE", path = "api/user/account", hasBody = true)
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): Response<String>
}
