package purchase.ui

/** What the activation banner shows: one glyph and text per status; NONE while it slides out. */
internal enum class ActivationStatus {
    LOADING,
    SUCCESS,
    FAILED,
    TIMED_OUT,
    OFFLINE,
    NONE,
}
