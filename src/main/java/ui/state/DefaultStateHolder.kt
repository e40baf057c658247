/*
 * Holds a static composition local whose default, when nothing is provided, comes from
 * NullStateProvider, so unprovided reads yield null.
 */
package ui.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object DefaultStateHolder {
    val DefaultState: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf(NullStateProvider)
}
