/*
 * Wraps the routing header in a parameterless composable, with the loading flag and the refresh
 * and close callbacks fixed at construction and passed by name on each invocation.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable

/** Invokes drawRoutingHeader with captured state. */
internal class RoutingHeaderLambda(
    private val loading: Boolean,
    private val onRefresh: () -> Unit,
    private val onClose: () -> Unit,
    private val changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawRoutingHeader(
            loading = loading,
            onRefresh = onRefresh,
            onClose = onClose,
        )
    }
}
