package subscription.sync

import app.auth.ApiServices

/**
 * Nothing here catches errors; exceptions reach the caller.
 */
private suspend fun getAppCatalog() = ApiServices.subscriptionApi.getAppCatalog()
