package app.feedback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the review-dismissed flag of each preferences snapshot, defaulting to false. */
class ReviewDismissedCollector<T>(@JvmField val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

    /**
     * A non-Preferences value throws ClassCastException; a missing key emits false, never null.
     */
    override suspend fun emit(value: T) =
        downstream.emit((value as Preferences)[SupportPreferences.PreferenceKeys.reviewDismissedKey] ?: false)
}
