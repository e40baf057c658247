/*
 * Retrofit interface with two suspend GETs that return the subscription and the catalog app list,
 * each wrapped in a Response for status checks.
 */
package net.norlatro.tunnels.data.subscription

import retrofit2.Response

import retrofit2.http.GET

interface SubscriptionApi {
    @GET("api/subscription")
    suspend fun getSubscription(): Response<SubscriptionResponse>

    @GET("api/subscription/apps")
    suspend fun getAppCatalog(): Response<List<CatalogApp>>
}
