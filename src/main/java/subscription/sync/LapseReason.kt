package subscription.sync

/** Why VPN authorization lapsed during a session. */
enum class LapseReason {
    ACCOUNT_DISABLED,
    QUOTA_EXCEEDED,
    ;

    companion object {
        /** The short names the main screen uses. */
        val DISABLED = ACCOUNT_DISABLED
        val QUOTA = QUOTA_EXCEEDED
    }
}
