/*
 * Fetches the subscription app catalog, throwing IOException with the HTTP code on a non-2xx
 * answer and returning an empty list when the body is null.
 */
package subscription.sync

import app.auth.ApiServices
import java.io.IOException
import net.norlatro.tunnels.data.subscription.CatalogApp

private suspend fun getAppCatalog() = ApiServices.subscriptionApi.getAppCatalog()

/** The app catalog (GET api/subscription/apps) for the Apps tab. */
object AppCatalogFetcher {
    suspend fun fetch(): List<CatalogApp> {
        val response = getAppCatalog()
        if (!response.isSuccessful) throw IOException("app catalog: HTTP ${response.code()}")
        return response.body().orEmpty()
    }
}
