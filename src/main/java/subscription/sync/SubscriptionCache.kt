package subscription.sync

import android.content.Context
import app.auth.AuthPreferences
import json.JsonDecoder
import net.norlatro.tunnels.data.subscription.SubscriptionResponse

internal class SubscriptionCache {
    companion object {
        private val gson = JsonDecoder()

        fun readCached(context: Context): SubscriptionResponse? {
            val prefs = context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE)
            // A missing key returns null without parsing.
            val json = prefs.getString("subscription_json", null) ?: return null
            return try {
                gson.fromJson(SubscriptionResponse::class.java, json)
            } catch (e: Throwable) {
                null
            }
        }

        fun savedAt(context: Context): Long? {
            val value = context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE)
                .getLong("subscription_saved_at", 0L)
            // A stored 0 and a missing key both come back as null.
            return value.takeIf { it > 0L }
        }

        fun clear(context: Context) {
            // Also drops "plan" from AuthPreferences, outside this preferences file.
            AuthPreferences.prefs.edit().remove("plan").apply()
            context.getSharedPreferences("subscription_cache", Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
