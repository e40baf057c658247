package subscription.sync

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow

class RefreshTriggerCollector(private val pushed: Flow<Unit>) {
    /**
     * Suspends the caller until pushed emits.
     */
    suspend fun await() {
        pushed.first()
    }
}
