package app.ui

import app.runtime.Composer
import app.serialization.SerializationUtils

internal class SearchBarContent(
    private val isActive: Boolean,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    unused: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Always passes flags derived from 385; the changed argument is not used.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val changedFlags = SerializationUtils.shuffleBits(385)
        drawDiscoverySection(isActive, query, onQueryChange, composer, changedFlags)
    }
}
