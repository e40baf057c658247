package app.auth

/** The measured server clock skew (local minus server, ms), as [SkewStore] holds it. */
object TimeSync {
    val offsetMs: Long? get() = SkewStore.skewMillis
}
