package net.norlatro.tunnels.data.auth;

import app.auth2.SignInResult;

import app.primitives.Unit;

import kotlin.coroutines.Continuation;

import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every call returns the raw Response, so callers check the HTTP status and error body themselves
 * rather than relying on an exception.
 */
public interface AuthApi {
    @POST("api/auth/register")
    public Object register(@Body
    RegisterRequest request,
    Continuation<? super Response<RegisterResponse>> $completion);
    
    @POST("api/auth/login")
    public Object login(@Body
    LoginRequest request,
    Continuation<? super Response<AuthResponse>> $completion);
    
    @POST("api/auth/device-login")
    public Object deviceLogin(@Body
    DeviceLoginRequest request,
    Continuation<? super Response<AuthResponse>> $completion);
    
    /**
     * Sends no body; the nonce comes back wrapped as a SignInResult.
     */
    @GET("api/auth/attestation-nonce")
    public Object attestationNonce(
    Continuation<? super Response<SignInResult>> $completion);
    
    @POST("api/auth/refresh-token")
    public Object refresh(@Body
    RefreshRequest request,
    Continuation<? super Response<AuthResponse>> $completion);
    
    @POST("api/auth/logout")
    public Object logout(@Body
    LogoutRequest request,
    Continuation<? super Response<Unit>> $completion);
    
    /**
     * The forgot-password, reset-password and verify-email calls return a plain String body rather
     * than a typed object, so a String-capable converter must be registered.
     */
    @POST("api/auth/forgot-password")
    public Object forgotPassword(@Body
    ForgotPasswordRequest request,
    Continuation<? super Response<String>> $completion);
    
    @POST("api/auth/reset-password")
    public Object resetPassword(@Body
    ResetPasswordRequest request,
    Continuation<? super Response<String>> $completion);
    
    @POST("api/auth/verify-email")
    public Object verifyEmail(@Body
    VerifyEmailRequest request,
    Continuation<? super Response<String>> $completion);
}
