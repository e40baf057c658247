package net.norlatro.tunnels.data.auth;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserApi {
    @GET(value = "api/user/profile")
    public Object profile(
    Continuation<? super Response<UserProfile>> $completion);
    
    /**
     * The updated profile is returned in the response body.
     */
    @PUT(value = "api/user/profile")
    public Object updateProfile(@Body
    UpdateProfileRequest request,
    Continuation<? super Response<UserProfile>> $completion);
    
    @POST(value = "api/user/resend-verification")
    public Object resendVerification(
    Continuation<? super Response<String>> $completion);
    
    @HTTP(method = "DELETE", path = "api/user/account", hasBody = true)
    public Object deleteAccount(@Body
    DeleteAccountRequest request,
    Continuation<? super Response<String>> $completion);
}
