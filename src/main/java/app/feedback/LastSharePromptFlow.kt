package app.feedback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the stored last share prompt time, or null when unset. */
class LastSharePromptFlow(@JvmField val upstream: Flow<Preferences>) : Flow<Long?> {

    /**
     * Each collect call wraps the caller in a new Collector and subscribes to upstream again, so
     * every snapshot maps to one emission.
     */
    override suspend fun collect(collector: FlowCollector<Long?>) =
        upstream.collect(Collector(collector))

    class Collector<T>(@JvmField val downstream: FlowCollector<Long?>) : FlowCollector<T> {

        // The cast holds because upstream is typed Flow<Preferences>; any other value would throw
        // ClassCastException.
        override suspend fun emit(value: T) =
            downstream.emit((value as Preferences)[SupportPreferences.PreferenceKeys.lastSharePromptKey])
    }
}
