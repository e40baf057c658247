package app.feedback

/**
 * Nullable timestamps keep an unset preference apart from any stored value.
 */
internal data class SupportPromptSnapshot(
    val successfulConnections: Int,
    val installTimestamp: Long?,
    val lastReviewPromptShownAt: Long?,
    val reviewPromptPermanentlyDismissed: Boolean,
    val lastSharePromptShownAt: Long?,
    val sharePromptPermanentlyDismissed: Boolean,
    val lastSmartPromptShownAt: Long?,
)
