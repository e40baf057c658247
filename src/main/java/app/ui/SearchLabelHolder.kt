/*
 * Exposes SearchLabelContent as the searchLabel property of a single object.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

object SearchLabelHolder {
    val searchLabel: @Composable AnimatedContentScope.(Boolean) -> Unit = SearchLabelContent
}
