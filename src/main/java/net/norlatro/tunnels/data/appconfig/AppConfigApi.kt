/*
 * Retrofit interface whose suspend calls fetch the app config and the announcement list, each
 * wrapped in a Response.
 */
package net.norlatro.tunnels.data.appconfig

import retrofit2.Response

import retrofit2.http.GET

interface AppConfigApi {
    @GET("api/app/config")
    suspend fun getConfig(): Response<AppConfig>

    @GET("api/app/announcements")
    suspend fun getAnnouncements(): Response<List<Announcement>>
}
