/*
 * Writes one prompt dismissal into mutable preferences. It stamps the shared smart-prompt time and
 * the prompt's own time, then counts a run of "later" answers; when that run reaches three, the
 * prompt is turned off for good. The caller supplies the preferences to edit, so the caller
 * decides when the writes are saved.
 */
package app.feedback

import androidx.datastore.preferences.core.MutablePreferences

internal class RecordPromptDismissalAction(
    private val dismissedAt: Long,
    private val prompt: PromptType,
    private val choice: String,
) {
    fun recordIn(preferences: MutablePreferences) {
        preferences[SupportPreferences.PreferenceKeys.lastSmartPromptKey] = dismissedAt
        when (prompt) {
            PromptType.REVIEW -> {
                preferences[SupportPreferences.PreferenceKeys.lastReviewPromptKey] = dismissedAt
                preferences[SupportPreferences.PreferenceKeys.reviewDecisionKey] = choice

                // Only "later" extends the streak, and any other choice resets it to 0. Example: a
                // stored streak of 2 plus "later" gives 3, which sets the dismissed flag.
                val nextLaterStreak =
                    if (choice == "later") {
                        (preferences[SupportPreferences.PreferenceKeys.reviewLaterStreakKey] ?: 0) + 1
                    } else {
                        0
                    }
                preferences[SupportPreferences.PreferenceKeys.reviewLaterStreakKey] = nextLaterStreak

                if (nextLaterStreak >= 3) {
                    preferences[SupportPreferences.PreferenceKeys.reviewDismissedKey] = true
                }
            }

            PromptType.SHARE -> {
                preferences[SupportPreferences.PreferenceKeys.lastSharePromptKey] = dismissedAt
                val nextCount =
                    if (choice == "later") {
                        (preferences[SupportPreferences.PreferenceKeys.sharePromptDismissCountKey] ?: 0) + 1
                    } else {
                        0
                    }
                preferences[SupportPreferences.PreferenceKeys.sharePromptDismissCountKey] = nextCount
                // Same rule as for the review prompt, and nothing here ever clears the flag.
                if (nextCount >= 3) {
                    preferences[SupportPreferences.PreferenceKeys.sharePromptDismissedKey] = true
                }
            }
        }
    }
}
