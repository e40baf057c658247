/*
 * Does one of two jobs picked by mode. Mode 0 treats target as a Boolean state, clears it and
 * returns Unit. Any other mode treats target as the app and returns the ordered set of cache names
 * that need refreshing, judged by cache age, subscription expiry and the clock offset.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.auth.ProfileCache
import app.auth.TimeSync
import subscription.sync.ExpiryParser
import subscription.sync.RefreshPolicy
import subscription.sync.SubscriptionCache
import java.util.LinkedHashSet
import kotlin.math.abs
import net.norlatro.tunnels.SafeTunnelsApp

class RefreshKeysProvider(
    private val target: Any,
    private val mode: Int
) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val showNoAdsOfferingLoader = target as MutableState<Boolean>
                showNoAdsOfferingLoader.value = false
                return Unit
            }
            else -> {
                // A target of any other type throws ClassCastException here.
                val app = target as SafeTunnelsApp
                val now = System.currentTimeMillis()
                val clockOffset = TimeSync.offsetMs
                // Small clock offsets are ignored
                val stalenessMs = now - (if (clockOffset != null && abs(clockOffset) >= 30000L) clockOffset else 0L)
                val subscription = SubscriptionCache.readCached(app)
                val savedAt = SubscriptionCache.savedAt(app)
                val profile = ProfileCache.loadProfile(app) != null
                val profileSavedAt = ProfileCache.getProfileSavedAt(app)
                // The set keeps insertion order and collapses repeats, so "profile" appears once,
                // after "subscription".
                val needed = LinkedHashSet<String>()
                val expiry = ExpiryParser.parse(subscription?.expireDate)
                val expired = expiry != null && expiry.toEpochMilli() <= stalenessMs
                // A stale or missing subscription forces both keys, and an expiry that does not
                // parse never counts as expired.
                if (subscription == null || expired || savedAt == null || stalenessMs - savedAt >= RefreshPolicy.maxAgeMs) {
                    needed.add("subscription")
                    needed.add("profile")
                }
                if (!profile || profileSavedAt == null || stalenessMs - profileSavedAt >= RefreshPolicy.maxAgeMs) {
                    needed.add("profile")
                }
                return needed
            }
        }
    }
}
