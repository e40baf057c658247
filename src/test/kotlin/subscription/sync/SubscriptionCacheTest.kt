/*
 * Saves a subscription through SubscriptionCache in a plain Robolectric Application, reads it
 * back, checks the save time and the derived entitlements, then clears it. AuthPreferences is
 * initialized before any cache call.
 */
package subscription.sync

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.auth.AuthPreferences
import net.norlatro.tunnels.data.subscription.SubscriptionResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionCacheTest {
    @Test
    fun aSavedSubscriptionReadsBackUntilCleared() {
        val app = RuntimeEnvironment.getApplication()
        AuthPreferences.init(app)
        assertNull(SubscriptionCache.readCached(app))

        val subscription = SubscriptionResponse("premium", "active", "2026-01-01T00:00:00Z", "2026-02-01T00:00:00Z", 31, isActive = true)
        SubscriptionCache.save(app, subscription)
        assertEquals(subscription, SubscriptionCache.readCached(app))
        assertNotNull(SubscriptionCache.savedAt(app))
        // An active "premium" subscription reads as premium, with that plan and no ad-free flag.
        assertEquals(AppEntitlements(isPremium = true, noAds = false, plan = "premium"), AppEntitlements.read(app))

        SubscriptionCache.clear(app)
        assertNull(SubscriptionCache.readCached(app))
        assertNull(SubscriptionCache.savedAt(app))
    }
}
