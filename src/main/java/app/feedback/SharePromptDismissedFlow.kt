/*
 * Turns a preferences flow into a Boolean flow: collect wraps the caller's collector in Collector,
 * which reads the share-prompt-dismissed entry from each snapshot as it arrives.
 */
package app.feedback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the share-prompt-dismissed flag, defaulting to false. */
class SharePromptDismissedFlow(@JvmField val upstream: Flow<Preferences>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(Collector(collector))

    class Collector<T>(@JvmField val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

        // The cast fails for anything but Preferences.
        override suspend fun emit(value: T) =
            downstream.emit((value as Preferences)[SupportPreferences.PreferenceKeys.sharePromptDismissedKey] ?: false)
    }
}
