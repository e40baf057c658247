/*
 * Holds the flag true while a manual sync runs, then sets it false.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.sync.ExecutionReason
import app.sync.SynchronizationCoordinator

private suspend fun setFlagWhileSyncing(flag: MutableState<Boolean>) {
    flag.value = true
    SynchronizationCoordinator.sync(ExecutionReason.Manual)
    flag.value = false
}
