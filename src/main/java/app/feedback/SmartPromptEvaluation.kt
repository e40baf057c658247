/*
 * Decides whether to show a smart prompt from a stored preference snapshot and the current time,
 * preferring the review prompt over the share prompt. It does nothing while the feedback sheet is
 * open or while the view model's reviewFlowStarted is set. When it picks a prompt, it sets that
 * flag itself, so later calls skip while the flag stays set.
 */
package app.feedback

import android.text.format.DateUtils
import kotlinx.coroutines.flow.update

internal class SmartPromptEvaluation(
    private val viewModel: SupportViewModel,
    private val force: Boolean,
) {
    suspend fun evaluate() {
        val preferences = viewModel.preferences.readSnapshot()
        val nowMillis = System.currentTimeMillis()
        val currentState = viewModel.mutableState.value
        if (!currentState.showFeedbackSheet && !viewModel.reviewFlowStarted) {
            // At most one smart prompt per day.
            val lastSmartPromptShownAt = preferences.lastSmartPromptShownAt
            // A null timestamp means never shown and passes.
            if (lastSmartPromptShownAt == null || nowMillis - lastSmartPromptShownAt >= DateUtils.DAY_IN_MILLIS) {
                val installTimestamp = preferences.installTimestamp
                val successfulConnections = preferences.successfulConnections
                val reviewPromptDone = preferences.reviewPromptDismissedForever
                // Counts whole days, rounded down: 3.9 days counts as 3, which fails the review
                // prompt's > 3 check. With no install time the value is 0, so the review prompt
                // cannot show.
                val daysSinceInstall =
                    if (installTimestamp == null) 0L else (nowMillis - installTimestamp) / DateUtils.DAY_IN_MILLIS
                val lastReviewPromptShownAt = preferences.lastReviewPromptShownAt
                val shouldShowReviewPrompt =
                    !reviewPromptDone &&
                        successfulConnections >= 3 &&
                        daysSinceInstall > 3 &&
                        (lastReviewPromptShownAt == null ||
                            (nowMillis - lastReviewPromptShownAt) / DateUtils.DAY_IN_MILLIS >= 60)

                val lastSharePromptShownAt = preferences.lastSharePromptShownAt
                // force only loosens the eligibility clause; the dismissed flag and the 30-day
                // cooldown still apply.
                val shouldShowSharePrompt =
                    !preferences.sharePromptDismissedForever &&
                        (successfulConnections >= 10 || force || daysSinceInstall >= 14) &&
                        (lastSharePromptShownAt == null || (nowMillis - lastSharePromptShownAt) / DateUtils.DAY_IN_MILLIS >= 30)

                val nextPrompt =
                    when {
                        shouldShowReviewPrompt -> PromptType.REVIEW
                        shouldShowSharePrompt -> PromptType.SHARE
                        else -> null
                    }
                if (nextPrompt != null) {
                    // The flag is set before the state update, so the check above blocks any later
                    // evaluation.
                    viewModel.reviewFlowStarted = true
                    viewModel.mutableState.update { it.copy(activeSmartPrompt = nextPrompt) }
                }
            }
        }
    }
}
