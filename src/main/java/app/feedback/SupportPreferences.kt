/*
 * Keeps the support-prompt counters, timestamps and dismissal flags in a Preferences DataStore.
 * Per-field flows over its data are combined by readSnapshot into a SupportPromptSnapshot. Every
 * write goes through DataStore.edit, each as one transaction whose transform is an action object
 * or a prompt decision. Reads and writes share the single DataStore from supportDataStore.
 */
package app.feedback

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * The delegate keeps one DataStore per process for this name. A second DataStore opened on the
 * same file elsewhere would conflict, so all access goes through this property.
 */
val Context.supportDataStore: DataStore<Preferences> by preferencesDataStore(name = "support_prefs")

class SupportPreferences(context: Application) {

    private val context: Context = context
    private val successfulConnections =
        SuccessfulConnectionsFlow(context.supportDataStore.data)
    private val installTimestamp = InstallTimestampFlow(context.supportDataStore.data)
    private val lastReviewPromptShownAt = LastReviewPromptFlow(context.supportDataStore.data)
    private val reviewDismissedForever = MappedFlow(context.supportDataStore.data, 0)
    private val lastSharePromptShownAt = LastSharePromptFlow(context.supportDataStore.data)
    private val sharePromptDismissedForever = SharePromptDismissedFlow(context.supportDataStore.data)
    private val lastSmartPromptShownAt = LastSmartPromptFlow(context.supportDataStore.data)

    // Reads the first value of each preference flow, one after another.
    internal suspend fun readSnapshot(): SupportPromptSnapshot {
        // Each first() collects its flow separately, so an edit that commits between two reads can
        // leave the snapshot mixing values from before and after it.
        return SupportPromptSnapshot(
            successfulConnections = successfulConnections.first(),
            installTimestamp = installTimestamp.first(),
            lastReviewPromptShownAt = lastReviewPromptShownAt.first(),
            reviewPromptDismissedForever = reviewDismissedForever.first() as Boolean,
            lastSharePromptShownAt = lastSharePromptShownAt.first(),
            sharePromptDismissedForever = sharePromptDismissedForever.first(),
            lastSmartPromptShownAt = lastSmartPromptShownAt.first()
        )
    }

    /** The snapshot the smart prompt decides on (SnapshotContinuation is its state machine). */
    @JvmName("snapshot")
    internal suspend fun snapshot(): SupportPromptSnapshot = readSnapshot()

    /** Counts one more successful VPN connection (IncrementConnectionsAction). */
    @Suppress("UNCHECKED_CAST")
    suspend fun incrementSuccessfulConnections() {
        // edit runs its transform as one serialized read-modify-write, so concurrent increments do
        // not overwrite each other.
        context.supportDataStore.edit(IncrementConnectionsAction(2, null) as suspend (MutablePreferences) -> Unit)
    }

    /** Stores [now] as the install time unless one is stored already (SeedInstallTimestampAction). */
    @Suppress("UNCHECKED_CAST")
    suspend fun ensureInstallTimestampSeeded(now: Long) {
        // Called from SupportViewModel's init with the current wall-clock time.
        context.supportDataStore.edit(SeedInstallTimestampAction(now, null) as suspend (MutablePreferences) -> Unit)
    }

    /** Records the user's answer to a smart prompt. */
    internal suspend fun recordPromptDecision(decision: RecordPromptDismissalAction) {
        // The decision writes into the MutablePreferences of this edit. If it throws, none of its
        // changes are committed.
        context.supportDataStore.edit { decision.recordIn(it) }
    }

    // These strings are the stored key names. Renaming one hides values saved under the old name,
    // and each key's type must match what was written there.
    internal object PreferenceKeys {
        val successfulConnectionsKey = intPreferencesKey("successful_connections")
        val installTimestampKey = longPreferencesKey("install_timestamp")
        val lastReviewPromptKey = longPreferencesKey("last_review_prompt_shown_at")
        val reviewDecisionKey = stringPreferencesKey("review_prompt_last_decision")
        val reviewDismissedKey = booleanPreferencesKey("review_prompt_dismissed_forever")
        val reviewLaterStreakKey = intPreferencesKey("review_prompt_later_streak")
        val lastSharePromptKey = longPreferencesKey("last_share_prompt_shown_at")
        val sharePromptDismissCountKey = intPreferencesKey("share_prompt_dismiss_count")
        val sharePromptDismissedKey = booleanPreferencesKey("share_prompt_dismissed_forever")
        val lastSmartPromptKey = longPreferencesKey("last_smart_prompt_shown_at")
    }

}
