package subscription.sync

import com.google.android.gms.internal.ads.vs0
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WakeRuleTest {
    @Test
    fun wakesOnPushExpiryOrFallback() = runTest {
        val signals = MutableSharedFlow<Unit>()

        // A push before the expiry wakes the loop at once.
        launch { delay(1_000); signals.emit(Unit) }
        assertEquals(WakeReason.PUSH, vs0.b(signals, System.currentTimeMillis() + 60_000, 3_600_000))
        assertEquals(1_000L, testScheduler.currentTime)

        // No push: it wakes at the expiry, not at the fallback.
        var start = testScheduler.currentTime
        assertEquals(WakeReason.EXPIRY, vs0.b(signals, System.currentTimeMillis() + 5_000, 3_600_000))
        assertTrue(testScheduler.currentTime - start in 4_000L..5_000L)

        // No expiry: the fallback.
        start = testScheduler.currentTime
        assertEquals(WakeReason.EXPIRY, vs0.b(signals, null, 3_600_000))
        assertEquals(3_600_000L, testScheduler.currentTime - start)

        // An expiry already past wakes at once.
        start = testScheduler.currentTime
        assertEquals(WakeReason.EXPIRY, vs0.b(signals, System.currentTimeMillis() - 1, 3_600_000))
        assertEquals(start, testScheduler.currentTime)
    }
}
