package app.sync

/** Why the dispatcher left a stale resource out. */
enum class SkipReason { CANCELLED, NO_EXECUTOR_REGISTERED, MISSING_REMOTE_VERSION }
