package app.sync

import java.util.concurrent.CountDownLatch
import vpn.viewmodel.TunnelLog
import s9.c_2
import s9.e_2
import s9.f_2

/**
 * What value holds depends on the constructor. Logging needs the String form, and the listener
 * methods need the latch.
 */
class SyncCallback : f_2, e_2, c_2 {
    // Holds either a countdown latch for the task listeners or the correlation id used in log lines.
    val value: Any

    constructor() {
        // The count is 1, so whichever listener method fires first releases the waiter.
        value = CountDownLatch(1)
    }

    constructor(correlationId: String) {
        value = correlationId
    }

    fun logSkipped(resourceType: String, reason: SkipReason) {
        TunnelLog.log("[Sync] Executor skipped: resource=$resourceType cause=$reason correlationId=${value as String}")
    }

    override fun b() {
        (value as CountDownLatch).countDown()
    }

    override fun onFailure(exception: Exception) {
        (value as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (value as CountDownLatch).countDown()
    }
}
