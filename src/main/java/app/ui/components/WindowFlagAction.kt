/*
 * Turns off decor fitting for the dialog window hosting the view so content can draw behind the
 * system bars; otherwise it does nothing.
 */
package app.ui.components

import android.view.View
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

internal class WindowFlagAction(
    private val view: View,
) : () -> Unit {

    override fun invoke() {
        val host = view.parent as? DialogWindowProvider
        host?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    }
}
