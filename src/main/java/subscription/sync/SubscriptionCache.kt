/*
 * Caches the last GET api/subscription answer as JSON in the subscription_cache preferences
 * together with its save time, and publishes entitlement changes through PlanKind. save reads the
 * old entry before it overwrites it, so it can compare the two. readCached, savedAt and clear work
 * on the same preference file and keys.
 */
package subscription.sync

import android.content.Context
import app.auth.AuthPreferences
import com.google.gson.Gson
import net.norlatro.tunnels.data.subscription.SubscriptionResponse

internal class SubscriptionCache {
    companion object {
        private val gson = Gson()

        fun readCached(context: Context): SubscriptionResponse? {
            val prefs = context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE)
            // Returns null when nothing is stored or when Gson throws on the stored JSON.
            val json = prefs.getString("subscription_json", null) ?: return null
            return try {
                gson.fromJson(json, SubscriptionResponse::class.java)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Writes an answer of GET api/subscription with the time it was saved. When it changes what an
         * earlier cached answer granted, the new entitlements go out on [PlanKind.changes].
         */
        fun save(context: Context, subscription: SubscriptionResponse) {
            // Read before the write below, since the comparison needs the old entry; reading
            // afterwards would return the new answer.
            val previous = readCached(context)?.let { AppEntitlements.of(it) }
            context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE).edit()
                .putString("subscription_json", gson.toJson(subscription))
                .putLong("subscription_saved_at", System.currentTimeMillis())
                .apply()
            val current = AppEntitlements.of(subscription)
            // Publishes only when an earlier answer existed and premium or noAds differs. For
            // example, a cached isPremium=false followed by a new isPremium=true publishes, but
            // the very first save never does.
            if (previous != null && (previous.isPremium != current.isPremium || previous.noAds != current.noAds)) {
                PlanKind.publish(current)
            }
        }

        fun savedAt(context: Context): Long? {
            val value = context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE)
                .getLong("subscription_saved_at", 0L)
            // 0 is the default for a missing key, so it maps to null, meaning nothing has been
            // saved.
            return value.takeIf { it > 0L }
        }

        fun clear(context: Context) {
            // Also removes the "plan" entry from AuthPreferences, then clears every key in
            // subscription_cache.
            AuthPreferences.prefs.edit().remove("plan").apply()
            context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
