package net.norlatro.tunnels.data.subscription;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.GET;

public interface SubscriptionApi {
    @GET("api/subscription")
    public Object getSubscription(
    Continuation<? super Response<SubscriptionResponse>> $completion);
    
    /**
     * The catalog arrives as a JSON array and is deserialized to a list.
     */
    @GET("api/subscription/apps")
    public Object getAppCatalog(
    Continuation<? super Response<List<CatalogApp>>> $completion);
}
