package app.ui

import java.util.LinkedHashMap

/** Filters by key membership in a LinkedHashMap. */
internal class KeyContainsFilter(
    private val map: LinkedHashMap<String, *>,
) : Function1<String, Boolean> {
    /**
     * This is key presence only, so a key mapped to null still matches.
     */
    override fun invoke(key: String): Boolean = map.containsKey(key)
}
