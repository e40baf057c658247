package subscription.sync

/** Why a refresh loop woke: a push signal, or its timer (the exact expiry or the fallback). */
enum class WakeReason {
    PUSH,
    EXPIRY,
}
