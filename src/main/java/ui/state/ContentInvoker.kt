/*
 * Acts as a composable restart lambda: whatever changedFlags Compose passes is ignored, and nc1.b
 * receives the stored enabled, content and changed values plus the current composer.
 */
package ui.state

import androidx.compose.runtime.Composer
import com.google.android.gms.internal.ads.nc1

class ContentInvoker(
    private val enabled: Boolean,
    private val content: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Bit 0 forces the restarted call to recompose.
        nc1.b(enabled, content, composer, changed or 1)
    }
}
