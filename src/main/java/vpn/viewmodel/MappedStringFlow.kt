package vpn.viewmodel

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import vpn.viewmodel.VpnPreferences

/**
 * Maps each Preferences value emitted upstream to its selectedServerKey entry, emitting null when
 * that key is unset. Each upstream emission yields one downstream emission, equal values included,
 * and nothing runs until collect is called.
 */
class MappedStringFlow(
    private val preferencesFlow: Flow<Preferences>
) : Flow<String?> {

    class MappedCollector<T>(
        private val downstream: FlowCollector<String?>
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The cast holds because collect only wraps Preferences emissions.
            val prefs = value as Preferences
            val selectedServer = prefs[VpnPreferences.VpnKeys.selectedServerKey]
            downstream.emit(selectedServer)
        }
    }

    override suspend fun collect(collector: FlowCollector<String?>) {
        val wrapped = MappedCollector<Preferences>(
            downstream = collector
        )
        preferencesFlow.collect(wrapped)
    }
}
