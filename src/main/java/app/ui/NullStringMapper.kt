package app.ui

object NullStringMapper : (Any?) -> String? {
    /**
     * Always returns null, whatever the input.
     */
    override fun invoke(obj: Any?): String? {
        return null
    }
}
