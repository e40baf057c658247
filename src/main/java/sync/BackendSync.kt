package sync

import app.sync.ExecutionOutcome
import app.sync.SynchronizationCoordinator

/** A sync with the backend asked for by the app itself (before a connect), outside the push and resume triggers. */
object BackendSync {
    suspend fun refresh(): ExecutionOutcome = SynchronizationCoordinator.sync(SyncTrigger.Manual)
}
