package net.norlatro.tunnels.data.appconfig;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.GET;

/**
 * Retrofit suspend-style call; the Continuation receives the result and is not request data.
 */
public interface AppConfigApi {
    @GET("api/app/config")
    Object getConfig(Continuation<? super Response<AppConfig>> $completion);
}
