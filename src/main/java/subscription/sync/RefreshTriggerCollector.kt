package subscription.sync

import com.google.android.gms.internal.play_billing.d5_2
import app.flow.e_2

class RefreshTriggerCollector(private val pushed: e_2<Unit>) {
    /**
     * Suspends the caller until the d5_2.e call on pushed returns.
     */
    suspend fun await() {
        d5_2.e(pushed)
    }
}
