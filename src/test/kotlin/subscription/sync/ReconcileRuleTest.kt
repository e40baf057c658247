package subscription.sync

import app.billing2.StoreEntitlements
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class ReconcileRuleTest {
    @Test
    fun storeAheadOfTheBackendReAsksAfter3_6_12_24Seconds() = runTest {
        val asked = mutableListOf<Long>()
        val errors = mutableListOf<String>()
        var confirmAfter = Int.MAX_VALUE
        suspend fun reconcile(hour: Long) {
            asked.clear()
            val start = testScheduler.currentTime
            StoreEntitlementReconciler.reconcileWith(
                readAppEntitlements = { AppEntitlements(isPremium = asked.size >= confirmAfter, noAds = false, plan = null) },
                purchaseSync = { StoreEntitlements(premium = true, noAds = false) },
                resumeSync = { asked += testScheduler.currentTime - start },
                // Hours apart, so the 15-minute cooldown never holds between the cases.
                nowMillis = { hour * 3_600_000L },
                reconcileDelay = { delay(it) },
                log = {},
                logError = { errors += it },
            )
        }

        // The backend never confirms: four re-asks, then an error is logged.
        reconcile(hour = 1_000)
        assertEquals(listOf(3_000L, 9_000L, 21_000L, 45_000L), asked)
        assertEquals(1, errors.size)

        // It confirms after the second re-ask: no more re-asks, no error.
        confirmAfter = 2
        reconcile(hour = 1_001)
        assertEquals(listOf(3_000L, 9_000L), asked)
        assertEquals(1, errors.size)
    }
}
