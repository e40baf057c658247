package net.norlatro.tunnels.sync;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface SyncManifestApi {
    /**
     * Sends the caller's id as the X-Correlation-Id header; Retrofit leaves the header out when
     * the id is null.
     */
    @GET(value = "api/sync/manifest")
    public Object getManifest(@Header(value = "X-Correlation-Id")
    String correlationId,
    Continuation<? super Response<SyncManifestResponse>> $completion);
}
