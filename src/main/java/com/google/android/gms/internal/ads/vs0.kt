package com.google.android.gms.internal.ads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withTimeoutOrNull
import subscription.sync.RefreshTriggerCollector
import subscription.sync.WakeReason

/**
 * Not ads code: the app's own wait between refresh cycles, under the name its callers use
 * (SafeTunnelsApp's foreground loop, EntitlementRecheckCoroutine).
 */
object vs0 {
    /**
     * Suspends until [signals] emits (PUSH), or until [targetEpochMs] is reached (EXPIRY); without a
     * target, until [fallbackMs] has passed (EXPIRY). A target already past wakes at once.
     */
    @JvmStatic
    suspend fun b(signals: Flow<Unit>, targetEpochMs: Long?, fallbackMs: Long): WakeReason {
        val waitMs = if (targetEpochMs != null) targetEpochMs - System.currentTimeMillis() else fallbackMs
        if (waitMs <= 0L) return WakeReason.EXPIRY
        return withTimeoutOrNull(waitMs) {
            RefreshTriggerCollector(signals).await()
            WakeReason.PUSH
        } ?: WakeReason.EXPIRY
    }
}
