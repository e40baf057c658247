package subscription.sync

import android.content.Context
import app.auth.ApiServices
import net.norlatro.tunnels.data.subscription.SubscriptionResponse

/** GET api/subscription through the app's client; an answer is written to the subscription cache. */
suspend fun refreshSubscription(context: Context): Result<SubscriptionResponse> =
    call("getSubscription") { ApiServices.subscriptionApi.getSubscription() }
        .onSuccess { SubscriptionCache.save(context, it) }
