/*
 * Maps each preferences emission to the successful-connection count, using 0 when the key is
 * missing.
 */
package app.feedback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessfulConnectionsFlow(private val source: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(SuccessfulConnectionsCollector(collector))
    }

    private class SuccessfulConnectionsCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // There is no deduplication, so an unrelated preference change emits the same count
            // again.
            collector.emit(value[SupportPreferences.PreferenceKeys.successfulConnectionsKey] ?: 0)
        }
    }
}
