package net.norlatro.tunnels.data.auth;

import app.primitives.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface DeviceApi {
    @POST(value = "api/device/push-token")
    public Object registerPushToken(@Body
    RegisterPushTokenRequest body,
    Continuation<? super Response<Unit>> $completion);
    
    @HTTP(method = "DELETE", path = "api/device/push-token", hasBody = true)
    public Object unregisterPushToken(@Body
    UnregisterPushTokenRequest body,
    Continuation<? super Response<Unit>> $completion);
}
