package app.feedback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Derived flow that extracts only the last-smart-prompt timestamp from preferences. */
class LastSmartPromptFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Long?> {
    /**
     * Emits once per upstream preferences update, null when the key is absent; repeated values are
     * not filtered.
     */
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[SupportPreferences.PreferenceKeys.lastSmartPromptKey])
        }
    }
}
