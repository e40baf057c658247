/*
 * Composable content that passes the active flag, the query text and the query-change callback on
 * to drawDiscoverySection.
 */
package app.ui

import androidx.compose.runtime.Composable

internal class SearchBarContent(
    private val isActive: Boolean,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    unused: Int,
) : @Composable () -> Unit {

    @Composable override fun invoke() {
        drawDiscoverySection(isActive, query, onQueryChange)
    }
}
