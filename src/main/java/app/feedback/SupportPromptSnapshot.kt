/*
 * An immutable, single-read view of the prompt counters, timestamps and dismissal flags used for
 * prompt decisions.
 */
package app.feedback

internal data class SupportPromptSnapshot(
    val successfulConnections: Int,
    val installTimestamp: Long?,
    val lastReviewPromptShownAt: Long?,
    val reviewPromptDismissedForever: Boolean,
    val lastSharePromptShownAt: Long?,
    val sharePromptDismissedForever: Boolean,
    val lastSmartPromptShownAt: Long?,
)
