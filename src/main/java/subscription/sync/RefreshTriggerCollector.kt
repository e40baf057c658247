package subscription.sync

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow as e_2

class RefreshTriggerCollector(private val pushed: e_2<Unit>) {
    /**
     * Suspends the caller until pushed emits.
     */
    suspend fun await() {
        pushed.first()
    }
}
