package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable

/** Invokes drawRoutingHeader with captured state. */
internal class ClosableScreenLambda(
    private val visible: Boolean,
    private val config: () -> Unit,
    private val onClose: () -> Unit,
    private val changed: Int,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        drawRoutingHeader(
            loading = visible,
            onRefresh = config,
            onClose = onClose,
        )
    }
}
