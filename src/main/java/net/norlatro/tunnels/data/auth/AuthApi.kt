/*
 * Declares the backend's account and session calls for Retrofit: each suspend method maps to one
 * api/auth endpoint, and because each returns a Response rather than a bare body, an HTTP error
 * comes back as an unsuccessful Response that the caller must check.
 */
package net.norlatro.tunnels.data.auth

import app.auth2.AttestationNonce

import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthApi {
    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<RegisterResponse>

    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    @POST("api/auth/device-login")
    suspend fun deviceLogin(@Body request: DeviceLoginRequest): Response<AuthResponse>

    /**
     * Sends no body; the nonce comes back wrapped as an AttestationNonce.
     */
    @GET("api/auth/attestation-nonce")
    suspend fun attestationNonce(): Response<AttestationNonce>

    /**
     * Like login and device-login, refresh answers with an AuthResponse session.
     */
    @POST("api/auth/refresh-token")
    suspend fun refresh(@Body request: RefreshRequest): Response<AuthResponse>

    @POST("api/auth/logout")
    suspend fun logout(@Body request: LogoutRequest): Response<Unit>

    /**
     * The three account-mail calls read their reply body as a String.
     */
    @POST("api/auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): Response<String>

    @POST("api/auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<String>

    @POST("api/auth/verify-email")
    suspend fun verifyEmail(@Body request: VerifyEmailRequest): Response<String>
}
