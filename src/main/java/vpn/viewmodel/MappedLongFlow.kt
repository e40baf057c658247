/*
 * Maps each Preferences value emitted upstream to its connectStartKey entry, emitting null when
 * that key is unset. Each upstream emission yields one downstream emission, equal values included,
 * and nothing runs until collect is called.
 */
package vpn.viewmodel

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import vpn.viewmodel.VpnPreferences

class MappedLongFlow(
    private val preferencesFlow: Flow<Preferences>
) : Flow<Long?> {

    class MappedCollector<T>(
        private val downstream: FlowCollector<Long?>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The cast holds because collect only wraps Preferences emissions.
            val prefs = value as Preferences
            val timestamp = prefs[VpnPreferences.VpnKeys.connectStartKey]
            downstream.emit(timestamp)
        }
    }

    override suspend fun collect(collector: FlowCollector<Long?>) {
        val wrapped = MappedCollector<Preferences>(
            downstream = collector
        )
        preferencesFlow.collect(wrapped)
    }
}
